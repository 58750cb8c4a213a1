// Stand-in for the host's channel helpers: the host's page addresses (in-app links, no network).
package com.yy.mobile.plugin.fennero.core.utils

object ChannelUtils {
    const val SEND_RED_PACKET_URL = "yymobile://web/redpacket/send"
}
