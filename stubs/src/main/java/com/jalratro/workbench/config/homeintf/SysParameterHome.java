// Stand-in for the workbench's system parameters service.
package com.jalratro.workbench.config.homeintf;

import com.jalratro.econnect.session.RemoteException;

public interface SysParameterHome {
    String getValue(String name) throws RemoteException;
}
