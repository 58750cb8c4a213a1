// Stand-in for the host's room event: the room's kind or its plug-in kind changed.
package roomtype

class RoomTypeChangeEvent
