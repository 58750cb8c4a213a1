// Stand-in for the host's dialog library: told when a confirm dialog is answered.
package dialog.listener

interface DialogListener {
    fun onOk()
    fun onCancel()
}
