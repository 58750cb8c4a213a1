// Stand-in for the host's room switch event: a room switch changed.
package switchevent

class RoomSwitchUpdateEvent
