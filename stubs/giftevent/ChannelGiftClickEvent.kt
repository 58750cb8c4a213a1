// Stand-in for the host's room event: a gift entry was tapped, for a user (target, 0 for none);
// type says which (0 the room's gift button, 1 the user card, 2 the old user card).
package giftevent

class ChannelGiftClickEvent(val target: Long, val type: Int)
