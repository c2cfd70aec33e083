// Stand-in for the CRM's admeasure plan service (the screen's Generate).
package com.jalratro.crosslink.logistics.admeasure.intf;

import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.session.RemoteException;

import java.util.HashMap;

public interface AdmeasurePlan {
    boolean generate(Object key, HashMap<String, Object> options, VariantHolder<String> errMsg) throws RemoteException;

    boolean remove(Object key, VariantHolder<String> errMsg) throws RemoteException;
}
