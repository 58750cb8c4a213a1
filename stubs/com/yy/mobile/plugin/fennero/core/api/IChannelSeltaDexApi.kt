// Stand-in for the host's seat-emoji API: opens the seat-emoji panel.
package com.yy.mobile.plugin.fennero.core.api

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.yy.mobile.ylink.bridge.coreapi.BaseApi

abstract class IChannelSeltaDexApi : BaseApi() {
    abstract fun showSeltaDexComponent(activity: FragmentActivity, fragmentManager: FragmentManager, args: Bundle)
}
