// Stand-in for the host's component log: a room component's log lines, written through the host's
// logger.
package com.yy.mobile.util.log;

public final class ComponentLog {
    private ComponentLog() {
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
