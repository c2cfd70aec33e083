// Stand-in for ip4c's InterfaceExecute: what ip4c calls to execute a task of a type.
package com.crosslink.ip4c.task.intf;

import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.session.RemoteException;

public interface InterfaceExecute {
    boolean execute(Object key, VariantHolder<String> msg) throws RemoteException;
}
