// Stand-in for the host's fragment helpers: shows a component in a container of a fragment manager
// under a tag, once (showFragment, preLoad, addFragment), and removes the one under a tag (removeFragment,
// remove): the same work as ClickUtils' add/remove; showDialog shows a popup component (a
// DialogFragment) by its class, once (showFragment with no container: with its arguments); loadFragment
// adds a component to a container; findFragment and clearFragment find or remove the one in a
// container; showFragment of a page without a container shows it over the whole screen.
package com.yy.peiwan.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentHelper {

    @JvmStatic
    fun showFragment(
        context: Context?, containerId: Int, manager: FragmentManager?, args: Bundle?,
        componentClass: Class<out Fragment>?, tag: String?, allowStateLoss: Boolean,
    ) = ClickUtils.addComponent(context, containerId, manager, args, componentClass, tag, allowStateLoss)

    /** Shows a popup component (a DialogFragment) with its arguments, once under its tag. */
    @JvmStatic
    fun showFragment(context: Context?, manager: FragmentManager?, args: Bundle?, componentClass: Class<out DialogFragment>, tag: String) {
        if (context == null || manager == null || manager.isStateSaved || manager.findFragmentByTag(tag) != null) return
        componentClass.getDeclaredConstructor().newInstance().also { it.arguments = args }.show(manager, tag)
    }

    @JvmStatic
    fun loadFragment(
        context: Context?, containerId: Int, manager: FragmentManager?, args: Bundle?,
        componentClass: Class<out Fragment>?, tag: String?,
    ) = ClickUtils.addComponent(context, containerId, manager, args, componentClass, tag, true)

    @JvmStatic
    fun preLoad(
        context: Context?, containerId: Int, manager: FragmentManager?, args: Bundle?,
        componentClass: Class<out Fragment>?, tag: String?, allowStateLoss: Boolean,
    ) = ClickUtils.addComponent(context, containerId, manager, args, componentClass, tag, allowStateLoss)

    @JvmStatic
    fun showDialog(activity: Activity?, manager: FragmentManager, componentClass: Class<out DialogFragment>, tag: String) {
        if (activity != null) ClickUtils.showComponent(activity, manager, componentClass, tag)
    }

    @JvmStatic
    fun addFragment(
        context: Context?, containerId: Int, manager: FragmentManager?, args: Bundle?,
        componentClass: Class<out Fragment>?, tag: String?,
    ) = ClickUtils.addComponent(context, containerId, manager, args, componentClass, tag, true)

    /** A page over the whole screen (the activity's content). */
    @JvmStatic
    fun showFragment(activity: Activity?, manager: FragmentManager?, componentClass: Class<out Fragment>?, tag: String?) =
        ClickUtils.addComponent(activity, android.R.id.content, manager, null, componentClass, tag, true)

    @JvmStatic
    fun findFragment(context: Context?, manager: FragmentManager?, containerId: Int): Fragment? =
        manager?.findFragmentById(containerId)

    @JvmStatic
    fun clearFragment(context: Context?, manager: FragmentManager?, containerId: Int) {
        val fragment = manager?.findFragmentById(containerId) ?: return
        manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
    }

    @JvmStatic
    fun remove(context: Context?, manager: FragmentManager?, tag: String?) =
        ClickUtils.removeComponent(context, manager, tag)

    @JvmStatic
    fun removeFragment(context: Context?, manager: FragmentManager?, tag: String?) =
        ClickUtils.removeComponent(context, manager, tag)
}
