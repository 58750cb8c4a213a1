// Stand-in for the host's confirm dialog: a title, a message and two buttons, one dialog at a time.
package com.yy.peiwan.baseui.widget.dialog

import android.app.AlertDialog
import android.content.Context
import dialogs.Dialogs

class OkCancelDialog(private val context: Context?) {
    private var dialog: AlertDialog? = null

    fun showOkCancelDialog(title: String, message: String, okText: String, cancelText: String, cancelable: Boolean, callback: Dialogs.OkCancelCallback) {
        dismissDialog()
        dialog = AlertDialog.Builder(context ?: return)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(okText) { _, _ -> callback.onOk() }
            .setNegativeButton(cancelText) { _, _ -> callback.onCancel() }
            .show()
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
