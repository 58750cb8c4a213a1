// Stand-in for the host's bottom-bar play-config entry: a tap tells the room that the play-config
// centre entry was tapped (ChannelPlayConfigEventArgs; the room opens its tag selector).
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import clickevents.ChannelPlayConfigEventArgs
import com.yy.mobile.EventBus

class ChannelConfigEntranceButton(context: Context) : TextView(context) {

    private var manager: FragmentManager? = null

    init {
        text = "玩法配置"
        gravity = Gravity.CENTER
        setOnClickListener { EventBus.getDefault().post(ChannelPlayConfigEventArgs()) }
    }

    fun setFragmentManager(manager: FragmentManager) {
        this.manager = manager
    }
}
