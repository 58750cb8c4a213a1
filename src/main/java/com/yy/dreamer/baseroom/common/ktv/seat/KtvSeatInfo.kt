package com.yy.dreamer.baseroom.common.ktv.seat

/**
 * One KTV seat as a seat view shows it. A uid of 0 is an empty seat; [label] is the seat's
 * description and [style] its colour.
 */
data class KtvSeatInfo(
    val uid: Long = 0L,
    val avatarUrl: String = "",
    private var singing: Boolean = false,
    val isLocked: Boolean = false,
    val label: String = "",
    val style: KtvSeatStyle? = null,
    val gender: Int = 0,
    val isFirstSeat: Boolean = false,
) {
    val isSinging: Boolean get() = singing

    // The voice wave runs while the seat's user is heard.
    val isWaveStart: Boolean get() = singing

    val seatDesc: String get() = label

    val stateDesc: String get() = label

    val isCompere: Boolean get() = isFirstSeat

    // Whether the seat's user is heard now (the UGC seats' name for the voice wave).
    var inSeatMap: Boolean
        get() = singing
        set(value) { singing = value }

    val seatDescStyle: KtvSeatStyle get() = style ?: KtvSeatStyle.ROOM_OW

    fun setSinging(singing: Boolean) {
        this.singing = singing
    }
}
