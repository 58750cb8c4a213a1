// Stand-in for the host's room SDK event: the room's detail info (name, owner, ...) arrived or
// changed. Imported under several one-word packages (roomevent, roominfo, ...); this is the one class.
package roomdetail

class RoomDetailInfoEvent(@JvmField val topSid: Long = 0L, @JvmField val subSid: Long = 0L) {
    override fun toString(): String = "RoomDetailInfoEvent($topSid/$subSid)"
}
