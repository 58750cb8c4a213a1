/*
 * Channel-message fragment component built on BaseNewChannelMsgComponent. Its join, leave and
 * room-detail event hooks have empty bodies, so those events trigger nothing here, and
 * onDestroyView only calls the base class.
 */
package com.yy.dreamer.zensatra.ui.components.newchannelmsg

import joinchannel.JoinChannelEvent
import leavechannel.LeaveChannelEvent
import roomdetail.RoomDetailInfoEvent
import com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.BaseNewChannelMsgComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment

class ZensaTraNewChannelMsgComponent : BaseNewChannelMsgComponent() {

	companion object {
		/**
		 * This factory takes no arguments and returns a new component on every call.
		 */
		@NewFragment
		@JvmStatic
		fun newInstance(): ZensaTraNewChannelMsgComponent {
			return ZensaTraNewChannelMsgComponent()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	////////////////////////////////// 以下是事件 //////////////////////////////////

	override fun onJoinChannelSuccess(args : JoinChannelEvent) {
	}

	override fun onLeaveCurrentChannel(args : LeaveChannelEvent) {
	}

	override fun onRoomDetailInfoEvent(args : RoomDetailInfoEvent) {
	}
}
