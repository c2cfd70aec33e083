// Stand-in for econnect's session: the logged-in user and its context.
package com.jalratro.econnect.session;

public class Session {
    private final SessionContext context;

    public Session(String user) {
        context = new SessionContext(user);
    }

    public SessionContext getContext() {
        return context;
    }
}
