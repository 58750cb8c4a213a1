// Stand-in for the host's channel component service: opens the host's page of the room's online
// users (the page is the host's; each opening is logged and counted), and the host's page that
// invites one of them to a seat: a list of the room's users who are not seated; a tap invites that
// user through the plug-in's seat service.
package com.yy.mobile.plugin.fennero.core

import android.content.Context
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.roomserver.RoomServer
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogItem
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import zensatra.ZensaTraService

class ChannelComponentService {
    var onlineUserPagesOpened = 0
        private set

    fun toChannelOnlineUser(context: Context?) {
        onlineUserPagesOpened++
        Logger.info("ChannelComponentService", "toChannelOnlineUser")
    }

    fun toInviteUpSeat(context: Context, seatIndex: Int) {
        val seats = DartsApi.getDartsNullable(ZensaTraService::class.java) ?: return
        val server = SmartFlyper.getInstance().server as? RoomServer ?: return
        val users = server.usersInRoom().filter { !seats.isInSeat(it.uid) }
        DialogManager(context).showItemsDialog(users.map { DialogItem(it.nick) { seats.inviteUpSeat(seatIndex, it.uid) } }, "邀请上座")
    }
}
