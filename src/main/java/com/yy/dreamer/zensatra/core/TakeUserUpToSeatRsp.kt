/*
 * Asks the zensatra service, through a SmartFlyper-created proxy, to seat a user at a given order
 * in the channel's sub-channel.
 */
package com.yy.dreamer.zensatra.core

import com.yy.core.channel.ChannelInfo
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.zensatra.core.inter.IZensaTraService

internal suspend fun takeUserUpToSeatRsp(channel: ChannelInfo, seatOrder: Int, uid: Long): BaseEntity? =
    SmartFlyper.getInstance().create(IZensaTraService::class.java).upToSeat(channel.subSid, seatOrder, uid)
