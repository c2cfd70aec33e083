// Stand-in for the CRM's retail bill service.
package com.jalratro.crosslink.retail.counter.homeintf;

import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.session.RemoteException;

public interface RetailBillHome {
    boolean get(Object key, VariantHolder<Object> data, VariantHolder<String> errMsg) throws RemoteException;
}
