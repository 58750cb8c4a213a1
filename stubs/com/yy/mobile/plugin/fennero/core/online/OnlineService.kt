// Stand-in for the host's online service: the users in the current room and their count, as the
// room server lists them (asked on each read; none without a server).
package com.yy.mobile.plugin.fennero.core.online

import com.google.gson.JsonParser
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.obbevia.online.NobleSeatWithAchievemInfo

class OnlineService {
    val cacheOnlineUserWithNoble: List<NobleSeatWithAchievemInfo>
        get() {
            val json = SmartFlyper.getInstance().requestJson(1, 6188, ONLINE_USERS, emptyMap()) ?: return emptyList()
            return JsonParser.parseString(json).asJsonObject.getAsJsonArray("data")?.map {
                val user = it.asJsonObject
                NobleSeatWithAchievemInfo(user.get("uid").asLong, user.get("flavorNick")?.asString, user.get("userAvatar")?.asString)
            } ?: emptyList()
        }

    val cacheOnLineNum: Int get() = cacheOnlineUserWithNoble.size

    companion object {
        /** The host's online-list request (its own protocol, not the plug-in's). */
        const val ONLINE_USERS = 1003
    }
}
