/*
 * Holds one red packet broadcast record with draw state, times, the drawing user, amount, gifts
 * and count; as a data class, its equals, hashCode and copy use all ten constructor fields, while
 * toString is written by hand.
 */
package com.yy.dreamer.zensatra.core.entity

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

import java.io.Serializable

/**
 * Keep tells code shrinking to retain this class and its members.
 */
@Keep
data class RedPackageBroadcastInfo(
        var packetId: Long,                 // 红包的id
        var drawStatus: Long,               // 领取红包的状态
        var createTime: Long,               // 创建时间
        var drawTime: Long,                 // 领取时间
        var uid: Long,                      // 红包领取者的uid
        var nick: String,                   // 红包领取者的昵称
        var nickExt: String,                // 红包领取者的昵称扩展信息
        var amount: Int,                    // 红包金额
        var gifts: List<PacketGiftInfo>,    // 礼物
        var num: Int                       // 红包的个数
): BaseEntity(), Serializable {

    // nick 两侧带单引号，其余字段与默认格式一致
    override fun toString(): String {
        return "RedPackageBroadcastInfo(packetId=$packetId, drawStatus=$drawStatus, createTime=$createTime, " +
                "drawTime=$drawTime, uid=$uid, nick='$nick', nickExt=$nickExt, amount=$amount, gifts=$gifts, num=$num)"
    }
}
