// Stand-in for the host's dialog manager: shows one OK/cancel dialog at a time over an activity.
package com.yy.peiwan.baseui.widget.dialog

import android.app.AlertDialog
import android.content.Context
import dialogs.DialogListeners.DialogCallback
import dialogs.DialogListeners.DialogListener

class DialogManager(private val context: Context) {
    private var dialog: AlertDialog? = null

    fun showOkCancelDialog(message: String, okText: String, cancelText: String, cancelable: Boolean, callback: DialogCallback) =
        show(message, okText, cancelText, cancelable, { callback.onOk() }, { callback.onCancel() })

    fun showOkCancelDialog(message: String, okText: String, cancelText: String, listener: DialogListener) =
        show(message, okText, cancelText, true, { listener.onOk() }, { listener.onCancel() })

    private fun show(message: String, okText: String, cancelText: String, cancelable: Boolean, ok: () -> Unit, cancel: () -> Unit) {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(okText) { _, _ -> ok() }
            .setNegativeButton(cancelText) { _, _ -> cancel() }
            .show()
    }
}
