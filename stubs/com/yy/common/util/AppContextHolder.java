// Stand-in for the host's application-context holder: the host sets the context at start; whether
// the app is a debuggable build, a debug build and a test environment.
package com.yy.common.util;

import android.content.Context;

public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static final AppContextHolder instance = INSTANCE;

    private Context appContext;
    private boolean debugEnabled;
    private boolean testEnv;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static BasicConfig getBasicConfig() {
        return BasicConfig.getInstance();
    }

    public Context getContext() {
        return getAppContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context context) {
        appContext = context;
    }

    public boolean isDebuggable() {
        return appContext != null
                && (appContext.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isDebug() {
        return debugEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public boolean isTestEnv() {
        return testEnv;
    }

    public void setTestEnv(boolean testEnv) {
        this.testEnv = testEnv;
    }
}
