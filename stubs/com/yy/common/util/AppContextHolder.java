// Stand-in for the host's application-context holder: the host sets the context at start; whether
// the app is a debuggable build.
package com.yy.common.util;

import android.content.Context;

public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context appContext;

    public static AppContextHolder getInstance() {
        return INSTANCE;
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
}
