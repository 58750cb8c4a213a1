/*
 * Reply wrapper with a timestamp, a result code, and red packet data that defaults to null.
 */
package com.yy.dreamer.zensatra.core.entity

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class RedPackageBroadcastInfoRsp(
        var timestamp : Long,
        var result : Int,
        var data :RedPackageBroadcastInfo? = null
): Serializable
