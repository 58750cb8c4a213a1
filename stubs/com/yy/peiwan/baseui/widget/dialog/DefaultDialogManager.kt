// Stand-in for the host's default dialog manager: a confirm dialog over an activity.
package com.yy.peiwan.baseui.widget.dialog

import android.app.AlertDialog
import android.content.Context
import dialogapi.IDialogManager

class DefaultDialogManager(private val context: Context?) : IDialogManager {
    override fun showOkCancelDialog(message: String, okText: String, cancelText: String, listener: IDialogManager.OkCancelListener) {
        val context = context ?: return
        AlertDialog.Builder(context).setMessage(message)
            .setPositiveButton(okText) { _, _ -> listener.onOk() }
            .setNegativeButton(cancelText) { _, _ -> listener.onCancel() }
            .show()
    }
}
