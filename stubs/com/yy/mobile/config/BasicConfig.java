// Stand-in for the host's basic config: the application context that the host set at start.
package com.yy.mobile.config;

import android.content.Context;

import com.yy.common.util.AppContextHolder;

public final class BasicConfig {
    private static final BasicConfig INSTANCE = new BasicConfig();

    public static BasicConfig getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return AppContextHolder.getInstance().getAppContext();
    }
}
