/*
 * Adds nothing to DaTxSync; implementors supply its execute method.
 */
package com.jalratro.crm.crosslink.ip4ctask.cust.out.homeintf;

import com.jalratro.crm.crosslink.ip4ctask.cust.out.intf.DaTxSync;

public interface DaTxSyncHome extends DaTxSync {

}
