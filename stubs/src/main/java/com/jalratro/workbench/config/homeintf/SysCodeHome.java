// Stand-in for the workbench's system codes service.
package com.jalratro.workbench.config.homeintf;

import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.session.RemoteException;

public interface SysCodeHome {
    boolean getDetailSets(String[] codeTypes, VariantHolder<Object[]> sets, VariantHolder<String> errMsg)
            throws RemoteException;
}
