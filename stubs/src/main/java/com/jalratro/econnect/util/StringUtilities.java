// Stand-in for econnect's StringUtilities.
package com.jalratro.econnect.util;

import java.util.Arrays;

public class StringUtilities {
    public static String stringOfChar(char c, int count) {
        char[] chars = new char[count];
        Arrays.fill(chars, c);
        return new String(chars);
    }
}
