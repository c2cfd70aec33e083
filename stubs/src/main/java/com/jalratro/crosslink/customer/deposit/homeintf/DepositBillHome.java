// Stand-in for the CRM's deposit bill service.
package com.jalratro.crosslink.customer.deposit.homeintf;

import com.jalratro.econnect.dataformat.DeltaRecordSet;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.session.RemoteException;

public interface DepositBillHome {
    boolean getStructure(VariantHolder<Object> data, VariantHolder<String> errMsg) throws RemoteException;

    boolean add(Object key, DeltaRecordSet[] deltas, VariantHolder<Object> newKey, VariantHolder<Object> dataBackfill,
            VariantHolder<String> errMsg) throws RemoteException;
}
