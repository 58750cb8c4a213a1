package com.yy.dreamer.baseroom.common.channelseat.layout

import android.view.View
import audiovolume.AudioVolumeEvent
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import io.reactivex.disposables.CompositeDisposable

/**
 * The base of a room's seat component: besides the room component's channel events (the room
 * component also hears the sub-channel change and lets its seats go on release) it hears the voice
 * volumes of the channel.
 */
abstract class ElvoDexSeatBase : BaseRoomComponent() {

    private val seatEvents = CompositeDisposable()

    override fun onEventBind() {
        super.onEventBind()
        val bus = EventCenter.getInstance()
        seatEvents.add(bus.observe(AudioVolumeEvent::class.java).subscribe { onMediaUpdateAudioVolumeList(it) })
    }

    override fun onEventUnBind() {
        seatEvents.clear()
        super.onEventUnBind()
    }

    open fun onMediaUpdateAudioVolumeList(args: AudioVolumeEvent) {}

    fun <T : View> findViewById(id: Int): T? = view?.findViewById(id)

    fun checkActivityValid(): Boolean {
        val act = activity ?: return false
        return !act.isFinishing && !act.isDestroyed
    }
}
