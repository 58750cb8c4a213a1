// Stand-in for the host's room-detail bean: the room's number and channel.
package roominfo

data class RoomDetailInfo(val roomId: Long = 0L, val topSid: Long = 0L, val subSid: Long = 0L)
