// Stand-in for the host's channel manager: the channel the user is in and the users' roles in it
// (the host's room server sets the roles).
package com.yy.mobile.plugin.fennero.core.room

import com.yy.core.channel.ChannelInfo
import com.yy.mobile.host.HostChannel
import java.util.concurrent.ConcurrentHashMap

class ChannelManager {
    class RoleHelper {
        /** Roles by "topSid/subSid" of the logged-in user: "admin" or "ow". */
        val roles = ConcurrentHashMap<String, String>()

        fun isChannelAdmin(topSid: Long, subSid: Long): Boolean = roles["$topSid/$subSid"] == "admin"

        fun isChannelOW(topSid: Long, subSid: Long): Boolean = roles["$topSid/$subSid"] == "ow"
    }

    private val roleHelper = RoleHelper()

    fun getRoleHelper(): RoleHelper = roleHelper

    fun getCurrentChannelInfo(): ChannelInfo = HostChannel.getCurrentChannel() ?: ChannelInfo()

    companion object {
        private val INSTANCE = ChannelManager()

        @JvmStatic
        fun getInstance(): ChannelManager = INSTANCE
    }
}
