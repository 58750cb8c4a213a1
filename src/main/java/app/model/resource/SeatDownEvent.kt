package app.model.resource

/**
 * Posted when a user was taken off a seat: [isDown] = it was the current user.
 */
data class SeatDownEvent(val uid: Long, val isDown: Boolean)
