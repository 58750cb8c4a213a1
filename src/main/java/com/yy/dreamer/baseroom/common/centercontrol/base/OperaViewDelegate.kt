package com.yy.dreamer.baseroom.common.centercontrol.base

import android.content.Context
import androidx.fragment.app.FragmentActivity

/**
 * What the control centre offers its action views: its activity and context, a reload of its rows,
 * a confirm dialog and closing itself.
 */
interface OperaViewDelegate {
    fun provideActivity(): FragmentActivity?

    fun provideContext(): Context?

    fun reload()

    fun showOkCancelDialog(message: String, cancelable: Boolean, okAction: () -> Unit, cancelAction: (() -> Unit)?)

    /** A confirm dialog whose cancel does nothing. */
    fun showConfirm(message: String, cancelable: Boolean, okAction: () -> Unit) =
        showOkCancelDialog(message, cancelable, okAction, null)

    fun dismissTarget()
}
