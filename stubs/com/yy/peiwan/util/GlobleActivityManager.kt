// Stand-in for the host's activity tracker: the activity on top, which the host's screens set.
package com.yy.peiwan.util

import android.app.Activity
import java.lang.ref.WeakReference

object GlobleActivityManager {
    private var current = WeakReference<Activity>(null)

    @JvmStatic
    fun setCurrentActivity(activity: Activity?) {
        current = WeakReference(activity)
    }

    @JvmStatic
    fun getCurrentActivity(): Activity? = current.get()
}
