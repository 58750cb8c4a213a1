// Stand-in for the host's dialog library: what a confirm dialog tells when it is answered.
package dialogs

class DialogListeners {
    interface DialogListener {
        fun onOk()
        fun onCancel()
    }

    abstract class DialogCallback {
        open fun onOk() {}
        open fun onCancel() {}
    }
}
