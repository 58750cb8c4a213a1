// Stand-in for the host's athena utilities: whether a text or collection is null or empty.
package tv.athena.util;

import java.util.Collection;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
