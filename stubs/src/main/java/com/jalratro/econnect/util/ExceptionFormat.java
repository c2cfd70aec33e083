// Stand-in for econnect's ExceptionFormat: the message of an exception, for the user.
package com.jalratro.econnect.util;

import com.jalratro.econnect.dataformat.VariantHolder;

public class ExceptionFormat {
    public static String format(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }

    public static void format(Throwable e, VariantHolder<String> msg) {
        msg.value = format(e);
    }
}
