// Stand-in for the host's channel statistics: reports one event (here: logs it); the base
// parameters of a channel event (the channel the user is in).
package com.yy.mobile.plugin.fennero.core.utils

import com.yy.mobile.host.HostChannel
import com.yy.mobile.util.log.Logger

object ChannelStatsUtil {
    @JvmStatic
    fun reportEvent(id: String, extras: MutableMap<String, String>) {
        Logger.info("ChannelStatsUtil", "report $id $extras")
    }

    @JvmStatic
    fun getBaseStatParams(): MutableMap<String, String> {
        val channel = HostChannel.getCurrentChannel()
        return mutableMapOf("sid" to (channel?.topSid ?: 0L).toString(), "ssid" to (channel?.subSid ?: 0L).toString())
    }
}
