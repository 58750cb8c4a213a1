// Stand-in for the host's dialog library: what a confirm dialog with a title tells when it is
// answered.
package dialogs

class Dialogs {
    interface OkCancelCallback {
        fun onOk()
        fun onCancel()
    }
}
