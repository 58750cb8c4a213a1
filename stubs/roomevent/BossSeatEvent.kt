// Stand-in for the host's room event: the room's boss-seat switch changed.
package roomevent

class BossSeatEvent
