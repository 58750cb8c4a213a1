// Stand-in for the host's channel statistics: reports one event (here: logs it).
package com.yy.mobile.plugin.fennero.core.utils

import com.yy.mobile.util.log.Logger

object ChannelStatsUtil {
    @JvmStatic
    fun reportEvent(id: String, extras: MutableMap<String, String>) {
        Logger.info("ChannelStatsUtil", "report $id $extras")
    }
}
