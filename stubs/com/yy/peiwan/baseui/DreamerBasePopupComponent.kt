// Stand-in for the host's popup base: a DialogFragment shown with its arguments under a tag. It
// keeps the subscriptions a popup adds until its view goes, and gives its dialog manager and toast.
package com.yy.peiwan.baseui

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.Toast
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class DreamerBasePopupComponent : DialogFragment() {

    private val disposables = CompositeDisposable()

    val dialogManager: DialogManager?
        get() = activity?.let { DialogManager(it) }

    fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    fun toast(text: String) = Toast.show(text)

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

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
