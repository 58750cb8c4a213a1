package com.yy.dreamer.zensatra.web.bean

import androidx.annotation.Keep

/**
 * One seat as the KTV page sees it: the user (uid 0 = empty) and the seat index (microState).
 */
@Keep
data class SeatUser(
    val uid: Long,
    val nickName: String?,
    val headicon: String?,
    val microState: Int
)
