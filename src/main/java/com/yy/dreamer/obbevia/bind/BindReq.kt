package com.yy.dreamer.obbevia.bind

/**
 * The bind request: the UGC room is bound to top channel [topId], sub channel [subId].
 */
data class BindReq(val topId: Long, val subId: Long)
