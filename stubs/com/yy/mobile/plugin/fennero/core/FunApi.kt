// Stand-in for the host's room-function API: opens the host's open-game page (it only counts the
// times it was asked) and the channel's notice popup (logged and kept as a page opened); the host's
// pages are not part of the plug-in.
package com.yy.mobile.plugin.fennero.core

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.yy.core.room.utils.ProfileService

class FunApi {
    @Volatile
    var openGameShown = 0
        private set

    fun showChannelOpenGameComponent(activity: Activity, fragmentManager: FragmentManager, args: Bundle?) {
        openGameShown++
    }

    fun showChannelNoticePopupWindow(activity: Activity, anchor: View) = ProfileService.openPage(CHANNEL_NOTICE, 0, 1f, 0f)

    companion object {
        const val CHANNEL_NOTICE = "yymobile://channel/notice"
    }
}
