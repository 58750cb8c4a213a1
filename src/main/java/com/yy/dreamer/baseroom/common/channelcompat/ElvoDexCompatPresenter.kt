/*
 * Opens the room tag selector for a ChannelCompatComponent and attaches its own event
 * subscriptions through an event proxy. showRoomTagSelector takes the cached room tag id from
 * RoomInfoApi and hands it to NewRoomTagSelectorComponent in a bundle, using the component's
 * activity and its fragment manager. The owner must call onEventBind and onEventUnBind in pairs so
 * the proxy is attached and then released.
 */
package com.yy.dreamer.baseroom.common.channelcompat

import roominfo.RoomInfoApi
import com.yy.mobile.plugin.fennero.ui.components.roomtagselector.ShowRoomTagSelectorEvent

import android.content.Context

import androidx.core.os.bundleOf

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.logannotation.LogValueClazz
import com.yy.mobile.plugin.fennero.ui.ChannelCompatComponent
import com.yy.mobile.plugin.fennero.ui.components.roomtagselector.NewRoomTagSelectorComponent
import com.yy.mobile.plugin.fennero.ui.presenter.ChannelPresenter as ChannelUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ClickUtils

@LogValueClazz("基础房业务")
class ElvoDexCompatPresenter(private val component: ChannelCompatComponent) :
    ChannelUtils() {

    companion object {
        private const val TAG = "ElvoDexCompatPresenter"
        private const val KEY_EXTRA_TYPE = "KEY_EXTRA_TYPE"
    }

    private var eventBinder: EventBinder? = null
    private val context: Context?
        get() = component.activity

    fun showRoomTagSelector(args: ShowRoomTagSelectorEvent) {
        Logger.info(TAG, "onRoomShowTagSelectorEvent")
        // If the cached tag info or its roomTagId is null, the id falls back to 0L, so the
        // selector opens with extra_game_id 0 and KEY_EXTRA_TYPE 1.
        val roomTagId = DartsApi.getDartsNullable(RoomInfoApi::class.java).currentCacheZWRoomTagInfo?.roomTagId ?: 0L
        ClickUtils.showComponent(
            component.activity,
            component.activity?.supportFragmentManager,
            bundleOf(KEY_EXTRA_TYPE to 1, "extra_game_id" to roomTagId.toLong()),
            NewRoomTagSelectorComponent::class.java,
            "NewRoomTagSelectorComponent"
        )
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created once and kept, so a later bind reuses the same binder instead of
        // making a new one.
        eventBinder = eventBinder ?: ElvoDexCompatEventProxy()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

}
