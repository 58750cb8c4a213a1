// Stand-in for the host's dialog library: one row of a list dialog (a title or a description) and
// what a tap on it does.
package com.yy.peiwan.baseui.widget.dialog

class DialogItem(val title: CharSequence?, val onClick: () -> Unit) {
    var description: CharSequence? = null
}
