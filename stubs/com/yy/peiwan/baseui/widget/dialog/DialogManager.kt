// Stand-in for the host's dialog manager: shows one dialog at a time over an activity. showOptions
// stacks the given option views under a title, with a cancel button; showItemsDialog lists rows
// (showListDialog with a cancel button); showOkCancelDialog asks to confirm (with the host's or the
// caller's button texts, and a title).
package com.yy.peiwan.baseui.widget.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import dialog.DialogCallbacks
import dialog.listener.DialogListener
import dialogs.Dialogs
import dialogs.DialogListeners.DialogCallback
import dialogs.DialogListeners.DialogListener as OkCancelListener

class DialogManager(private val context: Context) {
    private var dialog: AlertDialog? = null

    fun isDialogShowing(): Boolean = dialog?.isShowing == true

    fun showOkCancelDialog(message: String, okText: String, cancelText: String, cancelable: Boolean, callback: DialogCallback) =
        show(message, okText, cancelText, cancelable, { callback.onOk() }, { callback.onCancel() })

    fun showOkCancelDialog(message: String, okText: String, cancelText: String, listener: OkCancelListener) =
        show(message, okText, cancelText, true, { listener.onOk() }, { listener.onCancel() })

    private fun show(message: String, okText: String, cancelText: String, cancelable: Boolean, ok: () -> Unit, cancel: () -> Unit) {
        dismissDialog()
        dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(okText) { _, _ -> ok() }
            .setNegativeButton(cancelText) { _, _ -> cancel() }
            .show()
    }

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

    /** A list dialog: one row per item (its title or description); a tap runs the item and closes. */
    fun showItemsDialog(items: List<DialogItem>, title: String?) = showListDialog(title, items, null)

    fun showListDialog(title: String?, items: List<DialogItem>, cancelText: String?) {
        dismissDialog()
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        items.forEach { item ->
            content.addView(TextView(context).apply {
                text = item.title ?: item.description
                setOnClickListener {
                    dismissDialog()
                    item.onClick()
                }
            })
        }
        dialog = AlertDialog.Builder(context).setTitle(title).setView(content)
            .apply { if (cancelText != null) setNegativeButton(cancelText) { _, _ -> } }.show()
    }

    fun showOkCancelDialog(title: String, message: String, okText: String, cancelText: String, cancelable: Boolean,
                           listener: DialogCallbacks.DialogListener) {
        dismissDialog()
        dialog = AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
            .setPositiveButton(okText) { _, _ -> listener.onOk() }
            .setNegativeButton(cancelText) { _, _ -> listener.onCancel() }
            .show()
    }

    fun showOkCancelDialog(message: String?, cancelable: Boolean, listener: DialogListener?) {
        dismissDialog()
        dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onOk() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onCancel() }
            .show()
    }

    fun showOkCancelDialog(message: String?, cancelable: Boolean, callback: Dialogs.OkCancelCallback) =
        showOkCancelDialog(message, cancelable, object : DialogListener {
            override fun onOk() = callback.onOk()
            override fun onCancel() = callback.onCancel()
        })
}
