// Stand-in for the host's seat event: a seat of a team-seat room was tapped (its index and the uid
// on it, 0 for none).
package seatclick

class SeatClickEvent(val index: Int, val uid: Long)
