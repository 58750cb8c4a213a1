/*
 * Asks the remote service for the heart-wall reply of one top/sub channel pair; queryHeartWallData
 * caches and posts it.
 */
package com.yy.dreamer.zensatra.core

import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.zensatra.core.inter.IZensaTraService
import com.yy.mobile.plugin.fennero.core.zensatra.entity.HeartWallRsp

internal suspend fun fetchHeartWall(topSid: Long, subSid: Long): HeartWallRsp? =
    SmartFlyper.ServiceFactory.get().create(IZensaTraService::class.java)
        .queryHeartWall(topSid, subSid)
