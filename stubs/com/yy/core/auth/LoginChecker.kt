// Stand-in for the host's login gate: runs an action for a logged-in user; anyone else is sent to the
// host's login page (DreamerNavigationUtilApi.toLogin), which is not part of the plug-in, so the
// action is dropped.
package com.yy.core.auth

import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import locator.ServiceLocator

object LoginChecker {
    @JvmStatic
    fun runAfterLogin(action: () -> Unit) {
        if (LoginHelper.isLogin()) action() else {
            Logger.info("LoginChecker", "not logged in, login page")
            ServiceLocator.get(DreamerNavigationUtilApi::class.java)?.toLogin(null, true, false)
        }
    }

    @JvmStatic
    fun ensureLogin(action: () -> Unit) = runAfterLogin(action)

    @JvmStatic
    fun checkLogin(action: () -> Unit) = runAfterLogin(action)

    /** statKey: the statistics key of the login page that would open. */
    @JvmStatic
    fun checkLogin(action: () -> Unit, statKey: String) = runAfterLogin(action)

    @JvmStatic
    fun runIfLoggedIn(action: () -> Unit) = runAfterLogin(action)

    /** The same, under its statistics key. */
    @JvmStatic
    fun h(action: () -> Unit, key: String) = runAfterLogin(action)
}
