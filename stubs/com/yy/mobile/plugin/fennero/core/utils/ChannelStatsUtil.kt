// Stand-in for the host's channel statistics: each report is logged and kept, in order; the base
// parameters of a channel event (the channel the user is in).
package com.yy.mobile.plugin.fennero.core.utils

import com.yy.mobile.host.HostChannel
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
    fun reportEvent(id: String, uid: Long, extras: Map<String, String>?) = report(id, (extras ?: emptyMap()) + ("uid" to uid.toString()))

    @JvmStatic
    fun reportEvent(id: String, extras: MutableMap<String, String>) = report(id, extras)

    @JvmStatic
    fun statistic(id: String) = report(id)

    @JvmStatic
    fun reportStatWithFlag(id: String) = report(id)

    @JvmStatic
    fun reportStat(id: String, extras: Map<String, String> = emptyMap()) = report(id, extras)

    /** The gift panel was shown (from: how it was opened). */
    @JvmStatic
    fun reportShowPanel(from: String) = report("showPanel", mapOf("from" to from))

    @JvmStatic
    fun getCurrentChannelSid(): String = ChannelUtils.getChannelInfo()

    @JvmStatic
    fun getBaseStatParams(): MutableMap<String, String> {
        val channel = HostChannel.getCurrentChannel()
        return mutableMapOf("sid" to (channel?.topSid ?: 0L).toString(), "ssid" to (channel?.subSid ?: 0L).toString())
    }

    object ChannelUtils {
        @JvmStatic
        fun getChannelInfo(): String = HostChannel.getCurrentChannel()?.topSid?.toString() ?: "0"
    }
}
