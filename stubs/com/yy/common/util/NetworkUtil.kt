// Stand-in for the host's network helper: whether the device has an active network (the app's).
package com.yy.common.util

import com.yy.mobile.util.NetworkUtils

class NetworkUtil private constructor() {
    val isConnected: Boolean get() = NetworkUtils.isNetworkAvailable(AppContextHolder.getInstance().appContext)

    companion object {
        private val INSTANCE = NetworkUtil()

        @JvmStatic
        fun getInstance(): NetworkUtil = INSTANCE
    }
}
