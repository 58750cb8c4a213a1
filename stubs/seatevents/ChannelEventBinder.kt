// Stand-in for the host's channel event (a misfit name): user uid went up (isUpSeat) or down a seat.
package seatevents

class ChannelEventBinder(val uid: Long, val isUpSeat: Boolean)
