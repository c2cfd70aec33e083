// Stand-in for the workbench's user privilege service: the session's passkey.
package com.jalratro.workbench.security.homeintf;

import com.jalratro.econnect.session.RemoteException;

public interface SysUserPaHome {
    boolean hasPasskey() throws RemoteException;

    void grantPasskey() throws RemoteException;

    void revokePasskey() throws RemoteException;
}
