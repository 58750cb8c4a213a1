// Stand-in for the host's red-dot module: the modules that can carry an unread red dot.
package com.duowan.mobile.ugcliveroom.entity

enum class RedDotType(val value: Int) {
    HD_TOOL_SEND_RED_PACKET(1),
    UGC_PUBLIC_CHAT(2),
    UGC_GAME_LIVE(3),
}
