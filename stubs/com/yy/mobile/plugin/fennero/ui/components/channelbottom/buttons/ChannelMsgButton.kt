// Stand-in for the host's bottom-bar message (IM) button. The host's message list is not part of
// the plug-in; a tap only logs.
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.yy.mobile.util.log.Logger

class ChannelMsgButton(context: Context, private val manager: FragmentManager) : TextView(context) {

    init {
        text = "消息"
        gravity = Gravity.CENTER
        setOnClickListener { Logger.info("ChannelMsgButton", "open the host's message list") }
    }
}
