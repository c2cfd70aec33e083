// Stand-in for ip4c's Configure: Ip4cTopic is the map of ip4c settings, loaded from ip4c.properties on the class path.
package com.crosslink.ip4c.common;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class Configure {
    public static final Map<Object, Object> Ip4cTopic = new ConcurrentHashMap<Object, Object>();

    static {
        try (InputStream in = Configure.class.getClassLoader().getResourceAsStream("ip4c.properties")) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, "UTF-8"));
            Ip4cTopic.putAll(properties);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
