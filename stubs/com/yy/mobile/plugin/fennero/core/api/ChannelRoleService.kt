// Stand-in for the host's channel-role service: which roles a role-change effect is played for
// (the channel's managers, 200, and general managers, 230) and a role's badge icon (host art: none
// here).
package com.yy.mobile.plugin.fennero.core.api

open class ChannelRoleService {
    open fun isRoleChangeValidRole(role: Int): Boolean = role == 200 || role == 230

    open fun getIconUrl(role: Int, iconType: Int, level: Int): String = ""
}
