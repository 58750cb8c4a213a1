// Stand-in for the host's dialog manager: shows one dialog at a time over an activity. showOptions
// stacks the given option views under a title, with a cancel button.
package com.yy.peiwan.baseui.widget.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import dialog.listener.DialogListener

class DialogManager(private val context: Context) {
    private var dialog: AlertDialog? = null

    fun isDialogShowing(): Boolean = dialog?.isShowing == true

    fun showOptions(title: String?, options: List<View>, extras: List<View>, cancelText: String?, listener: DialogListener?) {
        dismissDialog()
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        (options + extras).forEach { content.addView(it) }
        dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(content)
            .setNegativeButton(cancelText) { _, _ -> listener?.onCancel() }
            .show()
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
