// Stand-in for the host's room event: the room's seat list changed.
package roomseat

class RoomSeatListEvent
