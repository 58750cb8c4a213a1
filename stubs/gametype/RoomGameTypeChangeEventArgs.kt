// Stand-in for the host's room event: the game played in the room changed (old and new game type).
package gametype

class RoomGameTypeChangeEventArgs(val oldType: Int, val newType: Int)
