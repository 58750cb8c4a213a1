/*
 * Asks the remote service to take user uid off a seat in sub-channel subSid; returns null when the
 * service proxy is null.
 */
package com.yy.dreamer.zensatra.core

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.zensatra.core.inter.IZensaTraService

internal suspend fun requestDownSeat(subSid: Long, uid: Long): BaseEntity? =
    SmartFlyper.ServiceFactory.get().create(IZensaTraService::class.java)
        ?.downSeat(subSid, uid)
