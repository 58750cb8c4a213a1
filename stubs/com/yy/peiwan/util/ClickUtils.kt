// Stand-in for the host's UI helpers: adds a component (a Fragment, made by its @NewFragment maker
// or plain constructor, with the given arguments) into a container of a fragment manager under a
// tag, once; and removes the one under a tag. Both take effect at once, so a remove followed by an
// add of the same tag puts a new component in. showComponent shows a popup component (a DialogFragment)
// by its class (with its arguments); showDialogFragment shows a dialog and returns it.
package com.yy.peiwan.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadItem
import com.yy.mobile.util.log.Logger

object ClickUtils {

    private const val TAG = "ClickUtils"

    private var lastClick = 0L

    /** Whether this click comes within [interval] ms of the last one (a repeated tap). */
    @JvmStatic
    fun isFastClick(interval: Long): Boolean {
        val now = android.os.SystemClock.elapsedRealtime()
        val fast = lastClick != 0L && now - lastClick in 0 until interval
        lastClick = now
        return fast
    }

    private val lastClicks = java.util.concurrent.ConcurrentHashMap<Int, Long>()

    /** The same, for taps on the view [id] alone. */
    @JvmStatic
    fun isFastClick(id: Int, interval: Long): Boolean {
        val now = android.os.SystemClock.elapsedRealtime()
        val last = lastClicks.put(id, now)
        return last != null && now - last in 0 until interval
    }

    /** The same, within 500 ms. */
    @JvmStatic
    fun isFastClick(id: Int): Boolean = isFastClick(id, 500L)

    @JvmStatic
    fun addComponent(
        context: Context?, containerId: Int, manager: FragmentManager?, args: Bundle?,
        componentClass: Class<out Fragment>?, tag: String?, allowStateLoss: Boolean,
    ) {
        if (context == null || manager == null || componentClass == null || manager.isDestroyed) return
        if (manager.findFragmentByTag(tag) != null) return
        val fragment = DynamicLoadItem(containerId, componentClass).newInstance() ?: return
        if (fragment.arguments == null && args != null) fragment.arguments = Bundle(args)
        Logger.info(TAG, "addComponent ${componentClass.simpleName} -> ${Integer.toHexString(containerId)}")
        val transaction = manager.beginTransaction().add(containerId, fragment, tag)
        if (allowStateLoss) transaction.commitNowAllowingStateLoss() else transaction.commitNow()
    }

    @JvmStatic
    fun removeComponent(context: Context?, manager: FragmentManager?, tag: String?) {
        if (manager == null || manager.isDestroyed) return
        val fragment = manager.findFragmentByTag(tag) ?: return
        Logger.info(TAG, "removeComponent $tag")
        manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
    }

    /** Shows a dialog (made with the given arguments) under a tag, once; returns the one shown. */
    @JvmStatic
    fun showDialogFragment(activity: Activity, fm: FragmentManager, args: Bundle?, cls: Class<out DialogFragment>, tag: String): DialogFragment? {
        (fm.findFragmentByTag(tag) as? DialogFragment)?.let { return it }
        if (fm.isStateSaved) return null
        return cls.getDeclaredConstructor().newInstance().also {
            it.arguments = args
            it.show(fm, tag)
        }
    }

    @JvmStatic
    fun showComponent(activity: Activity, fm: FragmentManager, cls: Class<out DialogFragment>, tag: String) {
        if (fm.isStateSaved || fm.findFragmentByTag(tag) != null) return
        cls.getDeclaredConstructor().newInstance().show(fm, tag)
    }

    /** The same, with the popup's arguments; showUI, showFragment and showDialogFragment(WithArgs) are its other names. */
    @JvmStatic
    fun showComponent(activity: Activity?, fm: FragmentManager?, args: Bundle?, cls: Class<out DialogFragment>, tag: String) {
        if (fm == null || fm.isStateSaved) return
        // A popup that another handler of the same event has just asked for counts as shown.
        fm.executePendingTransactions()
        if (fm.findFragmentByTag(tag) != null) return
        cls.getDeclaredConstructor().newInstance().apply { arguments = args }.showNow(fm, tag)
    }

    @JvmStatic
    fun showUI(activity: Activity?, fm: FragmentManager?, cls: Class<out DialogFragment>, tag: String) = showComponent(activity, fm, null, cls, tag)

    @JvmStatic
    fun showFragment(activity: Activity?, fm: FragmentManager?, cls: Class<out DialogFragment>, tag: String) = showComponent(activity, fm, null, cls, tag)

    @JvmStatic
    fun showDialogFragment(activity: Activity?, fm: FragmentManager?, cls: Class<out DialogFragment>, tag: String) = showComponent(activity, fm, null, cls, tag)


    @JvmStatic
    fun showDialogFragmentWithArgs(activity: Activity?, fm: FragmentManager?, args: Bundle?, cls: Class<out DialogFragment>, tag: String) =
        showComponent(activity, fm, args, cls, tag)
}
