// Stand-in for the workbench's user privilege service: the passkey is a topic of the session.
package com.jalratro.workbench.security.waiter;

import com.jalratro.econnect.plant.WaiterFactory;
import com.jalratro.workbench.security.homeintf.SysUserPaHome;

public class SysUserPaWaiter implements SysUserPaHome {
    @Override
    public boolean hasPasskey() {
        return Boolean.TRUE.equals(WaiterFactory.getSession().getContext().getTopic("PASSKEY"));
    }

    @Override
    public void grantPasskey() {
        WaiterFactory.getSession().getContext().registerTopic("PASSKEY", Boolean.TRUE);
    }

    @Override
    public void revokePasskey() {
        WaiterFactory.getSession().getContext().registerTopic("PASSKEY", Boolean.FALSE);
    }
}
