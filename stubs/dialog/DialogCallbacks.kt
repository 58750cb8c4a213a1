// Stand-in for the host's dialog library: what a titled confirm dialog tells when it is answered.
package dialog

class DialogCallbacks {
    interface DialogListener {
        fun onOk()
        fun onCancel()
    }
}
