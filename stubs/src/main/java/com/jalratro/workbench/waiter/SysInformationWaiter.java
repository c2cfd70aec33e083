// Stand-in for the workbench's system information service: now() is the database's time.
package com.jalratro.workbench.waiter;

import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.session.RemoteException;
import com.jalratro.workbench.homeintf.SysInformationHome;

import java.sql.ResultSet;
import java.util.Date;

public class SysInformationWaiter implements SysInformationHome {
    @Override
    public Date now() throws RemoteException {
        try (ResultSet rs = TxUnit.getConnection().createStatement().executeQuery("SELECT LOCALTIMESTAMP")) {
            rs.next();
            return rs.getTimestamp(1);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
    }
}
