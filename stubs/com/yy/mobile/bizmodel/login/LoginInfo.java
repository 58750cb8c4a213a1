// Stand-in for the host's login module (second name): whether a user is logged in.
package com.yy.mobile.bizmodel.login;

public final class LoginInfo {
    private LoginInfo() {
    }

    public static boolean isLogin() {
        return LoginHelper.isLogin();
    }
}
