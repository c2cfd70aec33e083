/*
 * Task contract for retail bills, adding nothing beyond the inherited execute contract.
 */
package com.jalratro.crm.crosslink.ip4ctask.retail.out.intf;

import com.crosslink.ip4c.task.intf.InterfaceExecute;

public interface CWechatRetailBill extends InterfaceExecute {

	
}
