/*
 * Declares no methods of its own; the single-customer contract comes entirely from
 * InterfaceExecute.
 */
package com.jalratro.crm.crosslink.ip4ctask.cust.out.intf;

import com.crosslink.ip4c.task.intf.InterfaceExecute;

public interface CustomerSync extends InterfaceExecute {

}
