// Stand-in for the host's channel navigator (an interface form): opens one of the host's channel
// pages (1: the mic queue; a host page, logged and kept as a page opened).
package com.yy.mobile.plugin.fennero.core

import android.content.Context
import com.yy.core.room.utils.ProfileService

open class IChannelNavigator {
    open fun navigate(context: Context?, page: Int) = ProfileService.openPage("yymobile://channel/page/$page", 0, 1f, 0f)
}
