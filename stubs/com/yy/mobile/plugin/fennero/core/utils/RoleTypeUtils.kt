// Stand-in for the host's role helpers: a user's role and sub-role in the channel (the channel
// SDK's roles by uid) and the channel's type.
package com.yy.mobile.plugin.fennero.core.utils

import com.yy.core.channel.ChannelInfo
import com.yy.core.user.bean.ZyUserInfo
import menu.RoomRoleChecker

object RoleTypeUtils {
    @JvmStatic
    fun getRoleType(user: ZyUserInfo?): Int = user?.let { RoomRoleChecker.roles[it.uid] } ?: 0

    @JvmStatic
    fun getSubRoleType(user: ZyUserInfo?): Int = 0

    @JvmStatic
    fun getChannelType(channel: ChannelInfo?): Int = if (channel == null) 0 else 1
}
