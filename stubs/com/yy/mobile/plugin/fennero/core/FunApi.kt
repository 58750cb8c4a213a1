// Stand-in for the host's channel functions: the channel's notice popup (a host popup, not part of
// the plug-in: it is logged and kept as a page opened).
package com.yy.mobile.plugin.fennero.core

import android.app.Activity
import android.view.View
import com.yy.core.room.utils.ProfileService

open class FunApi {
    open fun showChannelNoticePopupWindow(activity: Activity, anchor: View) = ProfileService.openPage(CHANNEL_NOTICE, 0, 1f, 0f)

    companion object {
        const val CHANNEL_NOTICE = "yymobile://channel/notice"
    }
}
