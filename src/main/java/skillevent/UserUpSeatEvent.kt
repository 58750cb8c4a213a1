package skillevent

/**
 * Posted with [UpSeatSuccessEvent][seatevent.UpSeatSuccessEvent]: the user and the seat order asked
 * for (0 = any seat).
 */
data class UserUpSeatEvent(val uid: Long, val seatIndex: Int)
