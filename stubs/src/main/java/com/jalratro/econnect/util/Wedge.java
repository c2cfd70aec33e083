// Stand-in for econnect's Wedge: a hook the server runs after a document changes.
package com.jalratro.econnect.util;

public interface Wedge {
    Object run(Object key) throws Exception;
}
