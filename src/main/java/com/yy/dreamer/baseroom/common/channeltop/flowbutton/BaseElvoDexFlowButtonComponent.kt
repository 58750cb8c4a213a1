/*
 * Keeps the channel-top flow button showing the current room's name, its subchannel online count
 * and a subchannel-list entry, on top of ChannelFlowButtonComponent. setRoomPopularity does all of
 * this work. It runs after view creation, after each room-detail event and from
 * updateCurrentChannelOnlineCount. It reads room and channel state from ServiceLocator services on
 * each call instead of caching it. Event subscriptions go through a FlowButtonEventProxy that is
 * created on first bind, bound in onEventBind and released in onEventUnBind.
 */
package com.yy.dreamer.baseroom.common.channeltop.flowbutton

import funapi.IFunApi
import roomdetail.RoomDetailInfoEvent
import roominfo.RoomInfoApi as CachedRoomInfoService
import channelevent.ChannelOnlineArgs
import channelinfo.ChannelInfoManager as ChannelInfoService
import locator.ServiceLocator

import android.os.Bundle
import android.view.View

import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.utils.ellipsize
import com.yy.mobile.plugin.fennero.ui.components.channeltop.ChannelFlowButtonComponent
import com.yy.mobile.util.ifTrue
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.CountFormatter

/**
 * @className: com.yy.dreamer.baseroom.common.channeltop.flowbutton.BaseElvoDexFlowButtonComponent
 */
open class BaseElvoDexFlowButtonComponent : ChannelFlowButtonComponent() {

    /**
     * Created on the first bind and reused on later binds; it is private, so a subclass that keeps
     * its own binder does not replace this one.
     */
    private var eventBinder: EventBinder? = null

    /**
     * True only when the top sid is nonzero and equals the sub sid: top 100 with sub 100 gives
     * true, top 100 with sub 200 gives false, and 0 with 0 gives false.
     */
    private val isTopChannel: Boolean
        get() {
            val top: Long = ServiceLocator.get(CachedRoomInfoService::class.java).roomTopSid
            val sub: Long = ServiceLocator.get(CachedRoomInfoService::class.java).roomSubSid
            return top != 0L && top == sub
        }

    /**
     * 设置热度信息
     */
    private fun setRoomPopularity() {
        // In the top channel the entry is hidden and nothing else is refreshed, so the name and
        // count views keep their previous text.
        if (isTopChannel) {
            subChannelEntry?.visibility = View.GONE
        } else {
            Logger.info(BaseElvoDexFlowButtonComponent.TAG, "onChannelTopRoomDetailInfoEvent")
            // 顶部展示PSU时隐藏子频道入口
            subChannelEntry?.apply {
                // The block returns this, so the true branch gives a non-null value and skips the
                // elvis fallback that hides the entry.
                ifTrue(!ServiceLocator.get(IFunApi::class.java).isPcShowPsuInTop) {
                    visibility = View.VISIBLE
                    this
                } ?: run {
                    visibility = View.GONE
                }
            }

            roomNameView?.text = ellipsize(ServiceLocator.get(ChannelInfoService::class.java).currentRoomName)
            val subSid: Long = ServiceLocator.get(ChannelInfoService::class.java).currentSubSid
            val count: Int = ServiceLocator.get(ChannelInfoService::class.java).getSubChannelOnlineCount(subSid)
            // A count of zero or below is shown as 1, so the view never displays zero online.
            onlineCountView?.text = if (count > 0) CountFormatter.format(count) else CountFormatter.format(1)
            // The listener is set again on every refresh and replaces the previous one; it opens
            // the subchannel list with a null argument.
            subChannelEntry?.setOnClickListener {
                CoreApiManager.getInstance()
                    .getApi(IGalraTraApi::class.java)
                    .showChannelSubListComponent(null)
            }
        }
    }

    /**
     * Refreshes the whole display by reading channel state again from the services.
     */
    fun updateCurrentChannelOnlineCount(args: ChannelOnlineArgs) {
        setRoomPopularity()
    }

    /**
     * The base handling runs first and its result is returned; the display is refreshed after it.
     */
    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) = super.onRoomDetailInfoEvent(args).also {
        setRoomPopularity()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEventBind() {
        super.onEventBind()
        // Lazy creation keeps a single binder across repeated bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = FlowButtonEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
        // 1057358658 心动墙 1057358646 更多精彩
        view.findViewById<View>(1057358658)?.contentDescription = "pc_room_heart_wall_entry"
        view.findViewById<View>(1057358646)?.contentDescription = "pc_room_more_wonderful"
        // Content descriptions are set on the subchannel entry and the two views above. Each
        // lookup is null-safe, so a layout without one of these views is skipped.
        subChannelEntry?.contentDescription = "pc_room_sub_channel_entry"
        // Fills name, count and entry state for the first time once the views exist.
        setRoomPopularity()
    }

    companion object {
        private const val TAG = "BaseElvoDexFlowButtonComponent"
    }
}
