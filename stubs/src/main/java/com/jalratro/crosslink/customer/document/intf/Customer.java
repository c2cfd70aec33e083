// Stand-in for the CRM's customer service, as the client calls it.
package com.jalratro.crosslink.customer.document.intf;

import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.session.RemoteException;

public interface Customer {
    boolean get(Object key, VariantHolder<Object> data, VariantHolder<String> errMsg) throws RemoteException;
}
