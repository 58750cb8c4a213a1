// Stand-in for the host app's skill-room feature switches (they differ between host apps): whether
// users can open and close their mic from the room's menus, and whether the follow guide shows.
package com.yy.mobile.host

import com.yy.dreamer.zensatra.core.ZensaTraFeatures

object HostFeatures : ZensaTraFeatures {
    @Volatile
    var openCloseMic: Boolean = true

    override fun isSupportOpenCloseMic(): Boolean = openCloseMic

    @Volatile
    var followGuide: Boolean = true

    override fun showGuide(): Boolean = followGuide
}
