// Stand-in for the host's logging library: prints each line to standard output.
package com.yy.mobile.util.log;

import java.util.IllegalFormatException;

public final class Logger {

    private Logger() {
    }

    /** Verbose lines (the injected call traces) print only with -Dlog.verbose=true. */
    private static final boolean VERBOSE = Boolean.getBoolean("log.verbose");

    static void print(String level, String tag, String msg, Object... args) {
        if ("V".equals(level) && !VERBOSE) {
            return;
        }
        Throwable cause = null;
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            cause = (Throwable) args[args.length - 1];
        }
        String text = String.valueOf(msg);
        if (args != null && args.length > 0 && text.contains("%")) {
            try {
                text = String.format(text, args);
            } catch (IllegalFormatException ignored) {
                // the message is printed as it came
            }
        }
        System.out.println(level + "/" + tag + ": " + text + (cause == null ? "" : " " + cause));
    }

    public static void verbose(String tag, String msg, Object... args) { print("V", tag, msg, args); }
    public static void debug(String tag, String msg, Object... args) { print("D", tag, msg, args); }
    public static void debugf(String tag, String msg, Object... args) { print("D", tag, msg, args); }
    public static void info(String tag, String msg, Object... args) { print("I", tag, msg, args); }
    public static void log(String tag, String msg, Object... args) { print("I", tag, msg, args); }
    public static void warn(String tag, String msg, Object... args) { print("W", tag, msg, args); }
    public static void error(String tag, String msg, Object... args) { print("E", tag, msg, args); }
    public static void error(String tag, Throwable t) { print("E", tag, String.valueOf(t), new Object[0]); }
    public static void formatInfo(String tag, String msg, Object[] args) { print("I", tag, msg, args); }
    public static void infoFormat(String tag, String msg, Object... args) { print("I", tag, msg, args); }
    public static void warnWithArgs(String tag, String msg, Object... args) { print("W", tag, msg, args); }
    public static void errorMessage(String tag, String msg, Object... args) { print("E", tag, msg, args); }
    public static void d(String tag, String msg, Object... args) { print("D", tag, msg, args); }
    public static void i(String tag, String msg, Object... args) { print("I", tag, msg, args); }
    public static void w(String tag, String msg, Object... args) { print("W", tag, msg, args); }
    public static void errorWithCause(String tag, String msg, Throwable t) { print("E", tag, msg + ": " + t, new Object[0]); }
    public static void e(String tag, String msg, Object... args) { print("E", tag, msg, args); }
}
