/*
 * Marker interface that exposes the retail bill task contract as a home type.
 */
package com.jalratro.crm.crosslink.ip4ctask.retail.out.homeintf;

import com.jalratro.crm.crosslink.ip4ctask.retail.out.intf.CWechatRetailBill;

public interface CWechatRetailBillHome extends CWechatRetailBill {
}
