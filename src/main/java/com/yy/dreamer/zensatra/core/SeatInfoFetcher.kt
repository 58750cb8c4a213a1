/*
 * Logs and then requests the seat info for the given channel's sub-channel from the remote
 * service, returning the reply entity or null.
 */
package com.yy.dreamer.zensatra.core

import com.yy.core.channel.ChannelInfo
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.zensatra.core.inter.IZensaTraService
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SkillSeatInfoEntity
import com.yy.mobile.util.log.Logger

internal suspend fun fetchSeatInfo(channel: ChannelInfo): SkillSeatInfoEntity? {
    Logger.info("ZensaTraCoreImpl", "requestSeatInfo " + channel.subSid)
    return SmartFlyper.ServiceFactory.get().create(IZensaTraService::class.java)
        .obtainSeatInfo(channel.subSid)
}
