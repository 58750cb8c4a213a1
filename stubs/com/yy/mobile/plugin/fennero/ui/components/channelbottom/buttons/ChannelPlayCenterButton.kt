// Stand-in for the host's bottom-bar play-centre button. The host's play centre is not part of the
// plug-in; a tap only logs it with the room kind given.
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.yy.mobile.plugin.fennero.core.config.ChannelStatistics
import com.yy.mobile.util.log.Logger

class ChannelPlayCenterButton(context: Context, private val manager: FragmentManager) : TextView(context) {

    private var roomType: ChannelStatistics? = null

    init {
        text = "玩法"
        gravity = Gravity.CENTER
        setOnClickListener { Logger.info("ChannelPlayCenterButton", "open the host's play centre for $roomType") }
    }

    fun setRoomType(type: ChannelStatistics) {
        roomType = type
    }
}
