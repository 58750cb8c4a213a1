// Stand-in for the host's room UI: the dialog manager of the room screen on top.
package com.yy.mobile.plugin.fennero.ui

import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.util.GlobleActivityManager

class IChannelDialogCompat {
    fun getDialogManager(): DialogManager? = GlobleActivityManager.getCurrentActivity()?.let { DialogManager(it) }
}
