package seatevent

/**
 * Posted when the server accepted an up-seat request for [uid] (seated or queued).
 */
data class UpSeatSuccessEvent(val uid: Long)
