// Stand-in for the host's injected call tracer: each traced call becomes one verbose log line.
package com.baidu.yy.mobile.pandora.base;

import com.yy.mobile.util.log.Logger;

import java.util.Arrays;

public final class LogInjectManager {

    private LogInjectManager() {
    }

    public static void info(String tag, Object... args) {
        Logger.verbose(tag, Arrays.deepToString(args));
    }
}
