// Stand-in for the host's fragment helpers: adds a child fragment into a container, or removes it, at once.
package com.yy.mobile.plugin.fennero.ui.dlc

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {
    @JvmStatic
    fun addFragment(manager: FragmentManager, fragment: Fragment, containerId: Int, allowStateLoss: Boolean) {
        val transaction = manager.beginTransaction().add(containerId, fragment)
        if (allowStateLoss) transaction.commitNowAllowingStateLoss() else transaction.commitNow()
    }

    @JvmStatic
    fun removeFragment(manager: FragmentManager, fragment: Fragment) {
        manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
    }
}
