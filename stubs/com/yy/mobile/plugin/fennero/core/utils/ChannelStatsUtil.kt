// Stand-in for the host's channel statistics: each report is logged and kept, in order.
package com.yy.mobile.plugin.fennero.core.utils

import com.yy.mobile.util.log.Logger
import java.util.concurrent.CopyOnWriteArrayList

object ChannelStatsUtil {
    val reported: MutableList<String> = CopyOnWriteArrayList()

    private fun report(id: String, extras: Map<String, String> = emptyMap()) {
        reported.add(id)
        Logger.info("ChannelStatsUtil", "report $id $extras")
    }

    @JvmStatic
    fun reportEvent(id: String) = report(id)

    @JvmStatic
    fun reportStatWithFlag(id: String) = report(id)

    @JvmStatic
    fun reportStat(id: String, extras: Map<String, String> = emptyMap()) = report(id, extras)

    @JvmStatic
    fun getCurrentChannelSid(): String = ChannelUtils.getChannelInfo()

    object ChannelUtils {
        @JvmStatic
        fun getChannelInfo(): String = com.yy.mobile.host.HostChannel.getCurrentChannel()?.topSid?.toString() ?: "0"
    }
}
