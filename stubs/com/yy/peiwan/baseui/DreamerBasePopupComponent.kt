// Stand-in for the host's popup base: a DialogFragment shown with its arguments under a tag.
package com.yy.peiwan.baseui

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class DreamerBasePopupComponent : DialogFragment() {

    fun show(fragmentManager: FragmentManager, bundle: Bundle?, tag: String) {
        arguments = bundle
        show(fragmentManager, tag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyStatusBarStyle(dialog, view, 0)
    }

    open fun applyStatusBarStyle(dialog: Dialog?, container: View, statusBarHeight: Int): Boolean = false
}
