// Stand-in for the host's base config: the host app's name as sent to servers.
package com.yy.mobile.dreamer.baseapi.common

import com.yy.common.util.AppContextHolder

class DreamerBaseConfig {
    fun hostName(): String = AppContextHolder.getInstance().appContext?.packageName ?: ""

    companion object {
        private val INSTANCE = DreamerBaseConfig()

        @JvmStatic
        fun getInstance(): DreamerBaseConfig = INSTANCE
    }
}
