// Stand-in for the host's dialog API: a screen's dialog manager, and what a confirm tells when it is
// answered.
package dialogapi

interface IDialogManager {
    interface OkCancelListener {
        fun onOk()
        fun onCancel()
    }

    fun showOkCancelDialog(message: String, okText: String, cancelText: String, listener: OkCancelListener)
}
