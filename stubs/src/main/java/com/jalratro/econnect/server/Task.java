// Stand-in for econnect's scheduled task: the server hands it a session and runs it.
package com.jalratro.econnect.server;

import com.jalratro.econnect.session.Session;

public abstract class Task implements Runnable {
    private Session session;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
