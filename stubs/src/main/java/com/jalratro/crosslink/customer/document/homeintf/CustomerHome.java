// Stand-in for the CRM's customer document service.
package com.jalratro.crosslink.customer.document.homeintf;

import com.jalratro.crosslink.customer.document.intf.Customer;
import com.jalratro.econnect.dataformat.DeltaRecordSet;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.session.RemoteException;

public interface CustomerHome extends Customer {
    boolean getStructure(VariantHolder<Object> data, VariantHolder<String> errMsg) throws RemoteException;

    boolean add(Object key, DeltaRecordSet[] deltas, VariantHolder<Object> newKey, VariantHolder<Object> dataBackfill,
            VariantHolder<String> errMsg) throws RemoteException;

    boolean modify(Object key, DeltaRecordSet[] deltas, VariantHolder<Object> newKey,
            VariantHolder<Object> dataBackfill, VariantHolder<String> errMsg) throws RemoteException;
}
