// Stand-in for the host's room slide manager: keeps the slide listeners and, as the user slides to
// another room, tells them the next room's model (preSelect).
package com.duowan.mobile.basemedia.api.template

import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import java.util.concurrent.CopyOnWriteArrayList

open class LiveSlideManager {

    private val listeners = CopyOnWriteArrayList<LiveSlideListener>()

    fun addLiveSlideListener(listener: LiveSlideListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeLiveSlideListener(listener: LiveSlideListener) {
        listeners.remove(listener)
    }

    fun listeners(): List<LiveSlideListener> = listeners

    /** The user slides to the room of [model]. */
    fun preSelect(model: LiveSlideModel) {
        listeners.forEach { it.onLivePreSelect(model) }
    }
}
