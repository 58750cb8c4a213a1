package com.yy.dreamer.common.channelplaycenter

/**
 * 玩法配置: one play of the room's play list, its name and description, and whether it is the
 * current one.
 */
data class PlayConfigItem(val playName: String?, val playDesc: String?, val current: Boolean)
