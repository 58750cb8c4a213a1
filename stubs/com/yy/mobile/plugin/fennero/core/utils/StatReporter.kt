// Stand-in for the host's event reporter: each report goes to the channel statistics (logged, kept).
package com.yy.mobile.plugin.fennero.core.utils

object StatReporter {
    @JvmStatic
    fun reportEvent(id: String, withChannel: Boolean, extras: Map<String, String>) =
        ChannelStatsUtil.reportStat(id, extras)
}
