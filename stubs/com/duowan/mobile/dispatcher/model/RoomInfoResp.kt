// Stand-in for the host's room dispatcher: the server's answer to a room-info query.
package com.duowan.mobile.dispatcher.model

data class RoomInfoResp(
    val roomType: Int = 0,
    val roomId: Long = 0L,
    val layoutConfig: LayoutConfig? = null,
    val seatInfo: SeatInfo? = null,
) {
    data class SeatInfo(val sid: Long = 0L, val ssid: Long = 0L)
}
