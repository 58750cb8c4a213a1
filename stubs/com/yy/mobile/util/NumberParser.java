// Stand-in for the host's number helpers: a text that is no number gives 0.
package com.yy.mobile.util;

public final class NumberParser {

    private NumberParser() {
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
