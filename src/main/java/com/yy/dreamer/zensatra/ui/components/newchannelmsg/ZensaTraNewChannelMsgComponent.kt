package com.yy.dreamer.zensatra.ui.components.newchannelmsg

import channeljoin.JoinChannelEvent
import channelleave.LeaveChannelEvent
import roomdetail.RoomDetailInfoEvent
import com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.BaseNewChannelMsgComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment

/**
 * Skill-room message component whose behaviour comes entirely from BaseNewChannelMsgComponent.
 */
class ZensaTraNewChannelMsgComponent : BaseNewChannelMsgComponent() {

	companion object {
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

	fun onJoinChannelSuccess(args : JoinChannelEvent) {
	}

	fun onLeaveCurrentChannel(args : LeaveChannelEvent) {
	}

	fun onRoomDetailInfoEvent(args : RoomDetailInfoEvent) {
	}
}
