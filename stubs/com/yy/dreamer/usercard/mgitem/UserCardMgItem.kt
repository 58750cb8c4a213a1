// Stand-in for the host's user card: one manager action of the card's manage dialog, built as a
// dialog row when the dialog opens.
package com.yy.dreamer.usercard.mgitem

import com.yy.peiwan.baseui.widget.dialog.DialogItem

abstract class UserCardMgItem {
    abstract fun buildItem(): DialogItem
}
