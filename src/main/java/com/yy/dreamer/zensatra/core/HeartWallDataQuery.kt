/*
 * Fetches the heart-wall reply for one top/sub channel pair, caches it under a key built from both
 * ids in the core's map, and posts the same reply on the event bus for listeners.
 */
package com.yy.dreamer.zensatra.core

import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.zensatra.entity.HeartWallRsp
import com.yy.mobile.util.log.Logger
import coroutine.CoroutineHelper
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.queryHeartWallData(topSid: Long, subSid: Long, impl: ZensaTraCoreImpl) {
    val rsp: HeartWallRsp? = CoroutineHelper.await(this) { fetchHeartWall(topSid, subSid) }
    Logger.debug(
        "ZensaTraCoreImpl",
        "queryHeartWallData topSid=" + topSid + "  subSid=" + subSid + " rsp=" + rsp
    )
    // A null reply leaves both the cache and listeners untouched.
    if (rsp != null) {
        val key = ZensaTraCoreImpl.buildHeartWallKeyOf(impl, topSid, subSid)
        ZensaTraCoreImpl.getHeartWallRspCacheOf(impl)[key] = rsp
        EventBus.getDefault().post(rsp)
    }
}
