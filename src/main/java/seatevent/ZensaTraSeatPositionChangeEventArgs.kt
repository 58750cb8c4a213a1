package seatevent

/**
 * The skill-room seats' centres on screen changed; the seat service holds them (getAllSeatPosition).
 */
class ZensaTraSeatPositionChangeEventArgs
