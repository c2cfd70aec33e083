// Stand-in for the CRM's SLC type service.
package com.jalratro.crosslink.sales.config.intf;

import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.session.RemoteException;

import java.util.HashMap;

public interface SlcType {
    boolean list(HashMap<String, Object> filter, VariantHolder<Object> list, VariantHolder<String> errMsg)
            throws RemoteException;
}
