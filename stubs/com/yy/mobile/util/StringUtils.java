// Stand-in for the host's string helpers.
package com.yy.mobile.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
