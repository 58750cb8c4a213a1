// Stand-in for the host's login module (third name): the logged-in uid (0 = nobody), under each
// getter name its callers use, and whether one is.
package com.yy.mobile.bizmodel.login;

public final class LoginManager {
    private LoginManager() {
    }

    public static long getUserId() {
        return LoginHelper.getUid();
    }

    public static boolean isLogin() {
        return LoginHelper.isLogin();
    }

    public static long getUid() {
        return LoginHelper.getUid();
    }

    public static boolean isLoggedIn() {
        return LoginHelper.getUid() != 0L;
    }

    public static long getCurrentUid() {
        return LoginHelper.getUid();
    }

    public static long getLoginUid() {
        return LoginHelper.getUid();
    }
}
