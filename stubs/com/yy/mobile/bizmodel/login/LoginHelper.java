// Stand-in for the host's login module: who is logged in (uid 0 = nobody). The host (or a test)
// sets it with login/logout.
package com.yy.mobile.bizmodel.login;

public final class LoginHelper {

    private static volatile long uid;

    private LoginHelper() {
    }

    public static void login(long userId) {
        uid = userId;
    }

    public static void logout() {
        uid = 0L;
    }

    public static boolean isLogin() {
        return uid > 0;
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    /** The uid a gift is sent as: the logged-in user. */
    public static long getSendUid() {
        return uid;
    }

    public static long getUid() {
        return uid;
    }

    public static long getUserId() {
        return uid;
    }

    public static long getMyUid() {
        return uid;
    }

    public static long getCurrentUid() {
        return getUid();
    }

    public static long currentUid() {
        return uid;
    }
}
