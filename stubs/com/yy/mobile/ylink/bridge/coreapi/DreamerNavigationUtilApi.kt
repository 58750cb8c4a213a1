// Stand-in for the host's navigation API: opens the login page (here: remembers that it was asked).
package com.yy.mobile.ylink.bridge.coreapi

import android.content.Context
import com.yy.mobile.util.log.Logger

open class DreamerNavigationUtilApi : BaseApi() {
    @Volatile
    var loginAsked = 0
        private set

    open fun toLogin(activity: Context?, fromChannel: Boolean, forceLogin: Boolean) {
        loginAsked++
        Logger.info("DreamerNavigationUtilApi", "toLogin from $activity")
    }
}
