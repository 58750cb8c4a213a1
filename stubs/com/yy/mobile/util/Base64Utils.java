// Stand-in for the host's Base64 helper (android.util.Base64 underneath; flags as there).
package com.yy.mobile.util;

import android.util.Base64;

public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
