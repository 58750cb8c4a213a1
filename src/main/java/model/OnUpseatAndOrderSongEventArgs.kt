package model

/**
 * Posted when the KTV page asks to take a seat and order song [songId].
 */
data class OnUpseatAndOrderSongEventArgs(val songId: Int)
