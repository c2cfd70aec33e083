/*
 * Builds a new Exception reading "<simple class name> error:<message>", without keeping the
 * original exception as its cause.
 */
package com.jalratro.crm.crosslink.ip4ctask.utils;

public class ExceptionUtils {
    public static Exception formatException(Object object, Exception e) {
        return new Exception(String.format("%s error:%s", object.getClass().getSimpleName(), e.getMessage()));
    }

    private ExceptionUtils() {
    }
}
