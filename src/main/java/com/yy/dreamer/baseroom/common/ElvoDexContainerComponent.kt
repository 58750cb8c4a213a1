/*
 * Supplies the room container view for a dynamically loaded component. onCreateView inflates the
 * PC room container layout, and onDestroyView logs before the superclass teardown. The
 * join-channel, leave-channel and room-detail handlers only pass their event to
 * LogInjectManager.info and change no state.
 */
package com.yy.dreamer.baseroom.common

import roomdetail.RoomDetailInfoEvent

import joinchannel.JoinChannelEvent

import leavechannel.LeaveChannelEvent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadComponent

/**
 * 房间容器组件
 */
class ElvoDexContainerComponent : DynamicLoadComponent() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    LogInjectManager.info(
      "Inject_ElvoDexContainerComponent", arrayOf("onCreateView", inflater, container, savedInstanceState)
    )
    // Passing false for attachToRoot returns the view unattached and leaves adding it to the host;
    // the container only supplies layout parameters.
    return inflater.inflate(R.layout.drbase_layout_pc_room_container, container, false)
  }

  override fun onDestroyView() {
    LogInjectManager.info("Inject_ElvoDexContainerComponent", arrayOf("onDestroyView"))
    super.onDestroyView()
  }

  fun onJoinChannelSuccess(args: JoinChannelEvent) {
    LogInjectManager.info("Inject_ElvoDexContainerComponent", arrayOf("onJoinChannelSuccess", args))
  }

  fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
    LogInjectManager.info("Inject_ElvoDexContainerComponent", arrayOf("onLeaveCurrentChannel", args))
  }

  fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
    LogInjectManager.info("Inject_ElvoDexContainerComponent", arrayOf("onRoomDetailInfoEvent", args))
  }
}
