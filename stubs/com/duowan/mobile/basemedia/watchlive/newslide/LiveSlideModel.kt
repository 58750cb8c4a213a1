// Stand-in for the host's room slide: one room of the slide list, its channel and the extras the
// room screen would be opened with (channel_sid, extra_room_class_type, ...).
package com.duowan.mobile.basemedia.watchlive.newslide

import android.os.Bundle

class LiveSlideModel @JvmOverloads constructor(
    val sid: String = "",
    val ssid: String = "",
    private val extras: Bundle? = null,
) {
    fun toBundle(): Bundle? = extras?.let { Bundle(it) }

    override fun toString(): String = "LiveSlideModel($sid/$ssid)"
}
