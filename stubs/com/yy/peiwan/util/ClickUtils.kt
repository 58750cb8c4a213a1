// Stand-in for the host's popup helper: shows a popup component (a DialogFragment) by its class.
package com.yy.peiwan.util

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object ClickUtils {
    @JvmStatic
    fun showComponent(activity: Activity, fm: FragmentManager, cls: Class<out DialogFragment>, tag: String) {
        if (fm.isStateSaved || fm.findFragmentByTag(tag) != null) return
        cls.getDeclaredConstructor().newInstance().show(fm, tag)
    }
}
