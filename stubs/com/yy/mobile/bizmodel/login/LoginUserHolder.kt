// Stand-in for the host's login holder: whether a user is logged in, and who (LoginHelper's).
package com.yy.mobile.bizmodel.login

object LoginUserHolder {
    @JvmStatic
    fun isLogin(): Boolean = LoginHelper.isLogin()

    @JvmStatic
    fun getUid(): Long = LoginHelper.getUid()
}
