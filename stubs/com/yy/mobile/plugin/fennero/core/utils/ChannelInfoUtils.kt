// Stand-in for the host's channel helpers: a channel's level (the host's channel grades; 0 here).
package com.yy.mobile.plugin.fennero.core.utils

import com.yy.core.channel.ChannelInfo

object ChannelInfoUtils {
    fun getChannelLevel(info: ChannelInfo?): Int = 0
}
