// Stand-in for the host's room gift component: the room's gift entry, set up with the component
// (onInit) and undone with it (onRelease). A tap on its view posts the gift-button click; by the
// host's default it shows on entering a room and hides on leaving (a subclass may override these).
package com.yy.mobile.plugin.fennero.ui.components.gift

import android.os.Bundle
import android.view.View
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import giftevent.ChannelGiftClickEvent
import joinchannel.JoinChannelEvent
import leavechannel.LeaveChannelEvent
import roomdetail.ChannelEnterArgs

open class ChannelGiftComponent : BaseRoomComponent() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener { EventCenter.getDefault().post(ChannelGiftClickEvent(0L, 0)) }
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) = onPrireBexEvent(args)

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) = onGiftCloseEvent(args)

    override fun onRoomDetailChanged(args: ChannelEnterArgs) = onGiftShowEvent(args)

    open fun onPrireBexEvent(args: JoinChannelEvent) {}

    open fun onGiftCloseEvent(args: LeaveChannelEvent) {
        view?.visibility = View.GONE
    }

    open fun onGiftShowEvent(args: ChannelEnterArgs) {
        view?.visibility = View.VISIBLE
    }
}
