// Stand-in for the host's user-card API: the user card (a fragment class) that a plug-in supplies
// for its rooms, and opening a user's card.
package com.yy.mobile.plugin.fennero.core.api

import androidx.fragment.app.Fragment
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yy.mobile.ylink.bridge.coreapi.BaseApi

abstract class IChannelUserCardApi : BaseApi() {
    abstract fun setZensaTraUserCard(card: Class<out Fragment>?)

    abstract fun getZensaTraUserCard(): Class<out Fragment>?

    abstract fun show(activity: Context, fragmentManager: FragmentManager, uid: Long, fromSeat: Boolean, tabKey: String)
}
