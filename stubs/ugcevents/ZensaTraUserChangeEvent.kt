// Stand-in for the host's more-sheet event: the UGC room owner's live row was tapped, to open (45) or
// close (46) the room's live. Also imported as skillroomuser.ZensaTraUserChangeEvent.
package ugcevents

class ZensaTraUserChangeEvent(private val open: Boolean) {
    fun isOpen(): Boolean = open
}
