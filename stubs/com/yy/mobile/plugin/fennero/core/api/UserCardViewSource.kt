// Stand-in for the host's user card: makes a user-card view that a host page embeds, and frees it.
package com.yy.mobile.plugin.fennero.core.api

import android.app.Activity
import android.view.View

interface UserCardViewSource {
    fun getView(activity: Activity, uid: Long, isSetting: Boolean, provider: ChannelUserCardHost): View

    fun onDestroy()
}
