// Stand-in for the host's collection helpers.
package com.yy.mobile.util;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmptyString(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyList(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
