// Stand-in for the host's user-card API: opens a user's card.
package com.yy.mobile.plugin.fennero.core.api

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.yy.mobile.ylink.bridge.coreapi.BaseApi

abstract class IChannelUserCardApi : BaseApi() {
    abstract fun show(activity: FragmentActivity, fragmentManager: FragmentManager, uid: Long, fromSeat: Boolean, tabKey: String)
}
