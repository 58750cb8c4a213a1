/*
 * Seat SVGA data for one round: entries with urls plus a map from users to entry ids; every field
 * can be set only inside the class.
 */
package com.yy.dreamer.zensatra.core.entity

import androidx.annotation.Keep

import com.yy.mobile.util.log.Logger

@Keep
class RoomSeatSvga {
    companion object {

        const val OP_RESET = 2

        // type 字段的取值
        const val PK_TYPE = "pk"
        const val TEAM_FIGHT_TYPE = "midatia"
    }

    var curTime: Long? = null
        private set
    var leftTime: Long? = null
        private set
    var op: Int? = null
        private set
    var roundId: String? = null
        private set
    var sid: Long? = null
        private set
    var ssid: Long? = null
        private set
    var svgaInfoList: List<SvgaInfo>? = null
        private set
    var type: String? = null
        private set
    var userSvgaList: List<UserSvga>? = null
        private set

    /**
     * Maps the uid to an svgaId, then the svgaId to a url, taking first matches; returns null if
     * either list is null or nothing matches, and logs the result.
     */
    fun getUserSvga(uid: Long): String? {
        return userSvgaList?.firstOrNull { it.uid == uid }?.let { svga ->
            svgaInfoList?.firstOrNull { it.id == svga.svgaId }?.url
        }.also {
            Logger.info("RoomSeatSvgaCore", "getUserSvga($uid) : $it")
        }
    }


    /**
     * Compares only roundId and type, so two objects with both fields null also count as the same
     * game.
     */
    fun isSameGame(t: RoomSeatSvga?): Boolean {
        if (t == null) return false
        return roundId == t.roundId && type == t.type
    }
}
