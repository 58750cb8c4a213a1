// Stand-in for the host's login module: who is logged in (uid 0 = nobody). The host (or a test)
// sets it with login/logout. Login listeners are told of each login (the user's session starts).
package com.yy.mobile.bizmodel.login;

public final class LoginHelper {

    private static volatile long uid;

    private static final java.util.List<java.util.function.LongConsumer> LOGIN_LISTENERS = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void addLoginListener(java.util.function.LongConsumer listener) {
        LOGIN_LISTENERS.add(listener);
    }

    public static void removeLoginListener(java.util.function.LongConsumer listener) {
        LOGIN_LISTENERS.remove(listener);
    }

    private LoginHelper() {
    }

    public static void login(long userId) {
        uid = userId;
        LOGIN_LISTENERS.forEach(listener -> listener.accept(userId));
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
