// Stand-in for the host's room dispatcher: the server's broadcast that a room's info changed.
package com.duowan.mobile.dispatcher.model

data class RoomInfoUpdateCast(
    val roomType: Int = 0,
    val roomId: Long = 0L,
    val layoutConfig: LayoutConfig? = null,
    val seatInfo: RoomInfoResp.SeatInfo? = null,
)
