package com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.adapter

/** One speaker of the free-chair list: the user, and whether they speak now. */
data class SeatSpeaker(val uid: Long, val isSpeaking: Boolean)
