/*
 * Extends the channel top bar so that the room name and the views around it open the channel
 * manager when tapped. Each room-detail update rewrites the name text and attaches the same
 * debounced click handler to up to three views. Each click reports two stats around the
 * navigation. Event binding creates one ChannelEventBinder lazily and reuses it across bind and
 * unbind cycles. When both feature flags are on, the whole view starts invisible and is shown once
 * the room loading state reports false.
 */
package com.yy.dreamer.baseroom.common.channeltop

import funapi.IFunApi
import channelevent.ChannelOnlineArgs
import velnebex.ChannelNavigator
import channelinfo.ChannelInfoManager as ChannelInfoService
import featureflags.FeatureFlags
import locator.ServiceLocator
import roomstate.RoomLoadingState
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.observe
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.channel.ChannelInfo
import com.yy.dreamer.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import roominfo.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.components.channeltop.ChannelTopComponent
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil

/**
 * 通用Room房Top公用Component
 * 直播间-顶部公用交互组件
 */
@SuppressLint("CheckResult")
class ElvoDexTopComponent : ChannelTopComponent() {
    companion object

    private var eventBinder: EventBinder? = null

    /**
     * 获取房间name
     */
    private fun getChannelName(roomDetailInfo: RoomDetailInfo?): String {
        val currentChannelInfo: ChannelInfo =
            ServiceLocator.getCore(ChannelInfoService::class.java).currentChannelInfo
        // Template rooms (isZensaTra, mini game, KTV) use the room title only when roomId is
        // positive. For example, a KTV room with roomId 0 falls back to the channel name, and
        // roomId 7 with a null title yields an empty string.
        return if ((ServiceLocator.getCore(ITemplateManager::class.java)
                .isZensaTra() || ServiceLocator.getCore(ITemplateManager::class.java)
                .isMiniGameRoom() || ServiceLocator.getCore(ITemplateManager::class.java)
                .isKtvRoom()) && (roomDetailInfo?.roomId ?: 0) > 0
        ) {
            roomDetailInfo?.roomTitle ?: ""
        } else {
            currentChannelInfo.channelName
        }
    }

    override fun updateRoomDetailInfo(roomDetailInfo: RoomDetailInfo?, isBroadcast: Boolean) {
        super.updateRoomDetailInfo(roomDetailInfo, isBroadcast)
        // This runs on every update, and views missing from the layout are skipped by the safe
        // calls. All three targets share a 500 ms debounce and the same stat key.
        getView()?.findViewById<TextView>(R.id.tv_channel_name)?.let {
            it.text = getChannelName(roomDetailInfo)
            KtExtentionsUtil.setOnDebouceClickListener(it, 500L, {
                // A null activity, such as after the component is detached, makes the click do
                // nothing.
                getActivity()?.let { activity -> clickRoomBaseTitle(activity) }
            }, "10733_0010")
        }
        getView()?.findViewById<View>(1057358851)?.let {
            KtExtentionsUtil.setOnDebouceClickListener(it, 500L, {
                getActivity()?.let { activity -> clickRoomBaseTitle(activity) }
            }, "10733_0010")
        }
        /**显示房间名字控件所在的布局**/
        getView()?.findViewById<View>(R.id.fl_channel_name_all)?.let {
            KtExtentionsUtil.setOnDebouceClickListener(it, 500L, {
                getActivity()?.let { activity -> clickRoomBaseTitle(activity) }
            }, "10733_0010")
        }
    }


    /**
     * 点击房间基础信息
     */
    fun clickRoomBaseTitle(activity: Context) {
        StatReporter.reportEvent("60132357")
        ServiceLocator.getCore(ChannelNavigator::class.java)
            .toChannelManager(context)
        ServiceLocator.getCore(IFunApi::class.java)
            .reportStat(action = "click", position = "left_head")
    }

    /**
     * 通用房的每个子频道的人数在线人数更新
     */
    fun updateCurrentChannelOnlineCount(args: ChannelOnlineArgs) {
        // The map lookup is only for the log and yields null when the current sub-channel has no
        // entry. The displayed count comes from refreshOnlineCount.
        val currentSubSid: Long = ServiceLocator.getCore(ChannelInfoService::class.java).currentSubSid
        Logger.info(
            "ElvoDexTopComponent",
            "updateCurrentChannelOnlineCount subChannelOnlineCount=${args.onlineCountMap()[currentSubSid]}"
        )
        refreshOnlineCount()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and kept after unbinding, so later bind calls reuse the same
        // binder.
        if (eventBinder == null) {
            eventBinder = ChannelEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (FeatureFlags.isEnabled() && FeatureFlags.isHideTopOnEnter()) {
            // INVISIBLE rather than GONE keeps the bar's layout space while the room is loading.
            view.isInvisible = true
            RoomLoadingState.loadingLiveData().observe(viewLifecycleOwner){
                // Only an explicit false shows the view; true or null leaves it hidden.
                if(it == false){
                    view.isVisible = true
                }
            }
        }
    }
}
