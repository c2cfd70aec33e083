// Stand-in for the workbench's system parameters service: the value of a SYS_PARAMETER row, empty when none.
package com.jalratro.workbench.config.waiter;

import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.session.RemoteException;
import com.jalratro.workbench.config.homeintf.SysParameterHome;

import host.Tables;

public class SysParameterWaiter implements SysParameterHome {
    @Override
    public String getValue(String name) throws RemoteException {
        try {
            RecordSet rs = Tables.query("SELECT PARAM_VALUE FROM SYS_PARAMETER WHERE PARAM_NAME = ?", name);
            return rs.recordCount() == 0 ? "" : rs.getRecord(0).getField("PARAM_VALUE").getString();
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
    }
}
