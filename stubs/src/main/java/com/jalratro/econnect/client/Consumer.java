// Stand-in for econnect's client Consumer: the desktop's session (user host.user, default ADMIN) and its env,
// OWNER_ID being the owner unit of the logged-in user.
package com.jalratro.econnect.client;

import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.session.Session;

import host.Tables;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class Consumer {
    private static Consumer defaultConsumer;

    private final Session session = new Session(System.getProperty("host.user", "ADMIN"));
    private final Map<String, Object> env = new HashMap<String, Object>();

    public static synchronized Consumer getDefaultConsumer() {
        if (defaultConsumer == null) {
            defaultConsumer = new Consumer();
        }
        return defaultConsumer;
    }

    private Consumer() {
        try {
            RecordSet user = TxUnit.call(session, new Callable<RecordSet>() {
                public RecordSet call() throws Exception {
                    return Tables.query("SELECT A.OWNER_ID FROM SYS_PRSNL_OWNER A INNER JOIN SYS_PRSNL B ON"
                            + " A.PRSNL_ID = B.PRSNL_ID INNER JOIN SYS_USER C ON A.OWNER_ID = C.OWNER_ID AND"
                            + " A.PRSNL_ID = C.USER_ID WHERE B.PRSNL_CODE = ?", session.getContext().getUser());
                }
            });
            env.put("OWNER_ID", user.recordCount() == 0 ? null : user.getRecord(0).getField("OWNER_ID").getNumber());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Session getSession() {
        return session;
    }

    public Object getEnv(String name) {
        return env.get(name);
    }
}
