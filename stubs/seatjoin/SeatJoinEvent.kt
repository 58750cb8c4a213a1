// Stand-in for the host's decoration broadcast: users' decorations (avatar borders, type 1) changed.
// Also imported as decoration.UpdateUserDecorationsEvent and userdecoration.UserDecorationsEvent.
package seatjoin

class SeatJoinEvent(val payload: Payload) {
    class Payload(val data: List<UserDecorations>?)

    class UserDecorations(val uid: Long, val data: List<Decoration>)

    class Decoration(val uid: Long?, val type: Int, val svgaUrl: String, val inUse: Boolean = true)
}
