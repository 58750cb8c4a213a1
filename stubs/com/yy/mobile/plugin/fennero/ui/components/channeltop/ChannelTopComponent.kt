// Stand-in for the host's room UI: the base of the room's top bar, a room component whose view shows
// the room's name (tv_channel_name, in fl_channel_name_all, with the title entry beside it) and the
// current sub-channel's online count. The room's details (the cached RoomDetailInfo) are handed to
// updateRoomDetailInfo as the view is made and on each room-detail event (isBroadcast for the
// server's broadcast); refreshOnlineCount shows the count the channel SDK reports.
package com.yy.mobile.plugin.fennero.ui.components.channeltop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import channelinfo.ChannelInfoManager
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import locator.ServiceLocator
import roomdetail.RoomDetailInfoBroadCastEvent
import roomdetail.RoomDetailInfoEvent
import roominfo.RoomDetailInfo
import roominfo.RoomInfoApi

open class ChannelTopComponent : BaseRoomComponent() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.channel_top_component, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateRoomDetailInfo(cachedDetail(), false)
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) = updateRoomDetailInfo(cachedDetail(), false)

    override fun onRoomDetailInfoBroadCastEvent(args: RoomDetailInfoBroadCastEvent) = updateRoomDetailInfo(cachedDetail(), true)

    open fun updateRoomDetailInfo(roomDetailInfo: RoomDetailInfo?, isBroadcast: Boolean) {
        refreshOnlineCount()
    }

    fun refreshOnlineCount() {
        val info = ServiceLocator.get(ChannelInfoManager::class.java) ?: return
        view?.findViewById<TextView>(R.id.tv_channel_online_count)?.text = "在线 ${info.getSubChannelOnlineCount(info.currentSubSid)}"
    }

    private fun cachedDetail(): RoomDetailInfo? = ServiceLocator.get(RoomInfoApi::class.java)?.cachedRoomDetailInfo
}
