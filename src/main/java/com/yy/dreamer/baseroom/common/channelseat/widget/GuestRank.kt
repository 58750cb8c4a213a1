package com.yy.dreamer.baseroom.common.channelseat.widget

/**
 * One guest of the PK result: the amount received, avatar, nick and uid.
 */
data class GuestRank(val amount: Long, val avatar: String?, val nick: String?, val uid: String?)
