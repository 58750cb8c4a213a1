package app.model.resource

/**
 * A tap on an empty seat: [index] is the seat's one-based number.
 */
data class SeatIndexEvent(val index: Int)
