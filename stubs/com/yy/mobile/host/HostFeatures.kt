// Stand-in for the host app's skill-room feature switches (they differ between host apps): whether
// users can open and close their mic from the room's menus, whether the follow guide shows, whether
// users may take the compere's seat; the name
// of the heart wall.
package com.yy.mobile.host

import com.yy.dreamer.zensatra.core.BgmPlayerApi
import com.yy.dreamer.zensatra.core.ZensaTraFeatures

object HostFeatures : ZensaTraFeatures, BgmPlayerApi {
    @Volatile
    var openCloseMic: Boolean = true

    override fun isSupportOpenCloseMic(): Boolean = openCloseMic

    override fun getHearWallDesc(): String = "心动墙"

    @Volatile
    var followGuide: Boolean = true

    override fun showGuide(): Boolean = followGuide
    override fun canUpBelmeRio(): Boolean = true
}
