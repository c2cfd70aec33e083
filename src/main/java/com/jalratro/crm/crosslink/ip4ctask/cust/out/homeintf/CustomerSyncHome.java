/*
 * Adds nothing to CustomerSync; implementors such as CustomerSyncWaiter supply execute.
 */
package com.jalratro.crm.crosslink.ip4ctask.cust.out.homeintf;

import com.jalratro.crm.crosslink.ip4ctask.cust.out.intf.CustomerSync;

public interface CustomerSyncHome extends CustomerSync {

}
