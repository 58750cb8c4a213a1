// Stand-in for the host's mic events: the room asks the user's mic to open.
package micevent

class RoomOpenMicEvent
