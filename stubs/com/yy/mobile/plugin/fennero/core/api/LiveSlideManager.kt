// Stand-in for the host's live-slide manager: the role icon (a host drawable; 0 = none) for a role,
// sub-role and channel type.
package com.yy.mobile.plugin.fennero.core.api

interface LiveSlideManager {
    fun getIcon(roleType: Int, subRoleType: Int, channelType: Int): Int
}
