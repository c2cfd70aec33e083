// Stand-in for the CRM's batch point adjustment bill service.
package com.jalratro.crosslink.customer.point.homeintf;

import com.jalratro.econnect.dataformat.DeltaRecordSet;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.session.RemoteException;

public interface BatchPointAdjustmentBillHome {
    boolean getStructure(VariantHolder<Object> data, VariantHolder<String> errMsg) throws RemoteException;

    boolean add(Object key, DeltaRecordSet[] deltas, VariantHolder<Object> newKey, VariantHolder<Object> dataBackfill,
            VariantHolder<String> errMsg) throws RemoteException;

    boolean confirm(Object key, Object options, VariantHolder<String> errMsg) throws RemoteException;

    boolean check(Object key, Object options, VariantHolder<String> errMsg) throws RemoteException;

    boolean execute(Object key, Object options, VariantHolder<String> errMsg) throws RemoteException;
}
