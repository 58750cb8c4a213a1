// Stand-in for the host's room slide manager: keeps the slide listeners and, as the user slides to
// another room, tells them the next room's model (preSelect); as the host's IChannelModelCenter it
// answers the channel of the room the slide shows (the last one slid to; none before a slide). The
// room may turn swiping off (SwipeStateEvent); a slide is then refused.
package com.duowan.mobile.basemedia.api.template

import com.duowan.mobile.basemedia.watchlive.newslide.IChannelModelCenter
import com.yy.core.channelslip.SwipeStateEvent
import com.yy.mobile.EventCenter
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import java.util.concurrent.CopyOnWriteArrayList

open class LiveSlideManager : IChannelModelCenter {

    private val listeners = CopyOnWriteArrayList<LiveSlideListener>()

    @Volatile
    private var shown = LiveSlideModel()

    /** Whether the user may swipe to another room now. */
    @Volatile
    var canSwipe = true
        private set

    init {
        EventCenter.getDefault().observe(SwipeStateEvent::class.java).subscribe { canSwipe = it.enable }
    }

    override fun loadSlideData() = IChannelModelCenter.SlideData(shown.sid, shown.ssid)

    fun addLiveSlideListener(listener: LiveSlideListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeLiveSlideListener(listener: LiveSlideListener) {
        listeners.remove(listener)
    }

    fun listeners(): List<LiveSlideListener> = listeners

    /** The user slides to the room of [model]. */
    fun preSelect(model: LiveSlideModel) {
        if (!canSwipe) return
        shown = model
        listeners.forEach { it.onLivePreSelect(model) }
    }
}
