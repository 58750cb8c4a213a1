// Stand-in for the host's channel statistics (the short form): an event of the channel's page.
package com.yy.mobile.plugin.fennero.core.utils

object ChannelStat {
    @JvmStatic
    fun reportEvent(id: String) = StatReporter.report(id)
}
