// Stand-in for the host's room SDK event: the server's broadcast that the room's details changed.
package roomdetail

class RoomDetailInfoBroadCastEvent(@JvmField val topSid: Long = 0L, @JvmField val subSid: Long = 0L)
