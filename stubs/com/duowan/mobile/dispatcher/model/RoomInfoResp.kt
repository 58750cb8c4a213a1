// Stand-in for the host's room dispatcher: the server's answer to a room-info query, with the room's
// game (gameId, and gameSp: 1 = the mini-game engine's game, another = a web game).
package com.duowan.mobile.dispatcher.model

data class RoomInfoResp(
    val roomType: Int = 0,
    val roomId: Long = 0L,
    val layoutConfig: LayoutConfig? = null,
    val seatInfo: SeatInfo? = null,
    val roomSubInfo: RoomSubInfo? = null,
) {
    data class SeatInfo(val sid: Long = 0L, val ssid: Long = 0L)

    data class RoomSubInfo(val gameId: Int = 0, val gameSp: Int = 0)
}
