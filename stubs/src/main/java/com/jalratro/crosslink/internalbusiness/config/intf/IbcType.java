// Stand-in for the CRM's IBC type service.
package com.jalratro.crosslink.internalbusiness.config.intf;

import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.session.RemoteException;

import java.util.HashMap;

public interface IbcType {
    boolean list(HashMap<String, Object> filter, VariantHolder<Object> list, VariantHolder<String> errMsg)
            throws RemoteException;
}
