// Stand-in for econnect's session context: the user and the topics registered on the session.
package com.jalratro.econnect.session;

import java.util.HashMap;
import java.util.Map;

public class SessionContext {
    private final String user;
    private final Map<String, Object> topics = new HashMap<String, Object>();

    SessionContext(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public void registerTopic(String name, Object value) {
        topics.put(name, value);
    }

    public Object getTopic(String name) {
        return topics.get(name);
    }
}
