// Stand-in for the host's seat-emoji module: one seat emoji to play (its SVGA url and how often).
package com.yy.dreamer.seltadex.biz.bean

data class SeltaDexPlayInfoBean(val uid: Long, val emojiDynamic: String?, val replayTimes: Int = 1)
