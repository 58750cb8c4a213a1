package com.yy.dreamer.baseroom.common.channelseat.layout

import android.view.View
import audiovolume.AudioVolumeEvent
import channelevent.ComponentStopArgs
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import io.reactivex.disposables.CompositeDisposable

/**
 * The base of a room's seat component: besides the room component's channel events it hears the
 * sub-channel change about to happen and the voice volumes of the channel, and it releases its
 * seats when its view goes.
 */
abstract class ElvoDexSeatBase : BaseRoomComponent() {

    private val seatEvents = CompositeDisposable()

    override fun onEventBind() {
        super.onEventBind()
        val bus = EventCenter.getInstance()
        seatEvents.add(bus.observe(ComponentStopArgs::class.java).subscribe { onChangeSubChannelBefore(it) })
        seatEvents.add(bus.observe(AudioVolumeEvent::class.java).subscribe { onMediaUpdateAudioVolumeList(it) })
    }

    override fun onEventUnBind() {
        seatEvents.clear()
        super.onEventUnBind()
    }

    open fun onChangeSubChannelBefore(args: ComponentStopArgs) {}

    open fun onMediaUpdateAudioVolumeList(args: AudioVolumeEvent) {}

    /** The seats are let go; called as the view goes. */
    open fun onRelease() {}

    override fun onDestroyView() {
        onRelease()
        super.onDestroyView()
    }

    fun <T : View> findViewById(id: Int): T? = view?.findViewById(id)

    fun checkActivityValid(): Boolean {
        val act = activity ?: return false
        return !act.isFinishing && !act.isDestroyed
    }
}
