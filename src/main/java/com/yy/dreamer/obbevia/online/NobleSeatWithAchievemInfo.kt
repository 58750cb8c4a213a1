package com.yy.dreamer.obbevia.online

/**
 * One user of the UGC room's online list, as the top-3 queue shows them.
 */
data class NobleSeatWithAchievemInfo(val uid: Long, val nick: String?, val avatar: String?)
