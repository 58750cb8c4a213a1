// Stand-in for the host's more-sheet event: the UGC room's lock row (42, lock) or unlock row (43) was
// tapped. Also imported as skillroomuser.ZensaTraUserEvent.
package ugcevents

class ZensaTraUserEvent(private val lock: Boolean) {
    fun toLock(): Boolean = lock
}
