// Stand-in for the host's game plug-in: whether the game card may show, and the card's send state
// (sendDormeBex). Sending a card starts a cooldown: the state tells the seconds left each second
// (SendDormeBexEvent) until the card may be sent again.
package com.yy.mobile.plugin.fennero.core.plugins.gameplugin

import android.os.Handler
import android.os.Looper
import com.yy.mobile.EventCenter
import gamecard.SendDormeBexEvent

class GamePlugin {
    @Volatile
    var showSendGameCard = true

    @Volatile
    var sendDormeBex: SendDormeBexEvent? = SendDormeBexEvent(true, 0)
        private set

    private val handler = Handler(Looper.getMainLooper())

    fun canShowSendGameCardSwitch(): Boolean = showSendGameCard

    /** The user sent their game card: the card cools down for [seconds]. */
    fun cardSent(seconds: Int) = tell(seconds)

    private fun tell(left: Int) {
        val state = SendDormeBexEvent(left <= 0, maxOf(left, 0))
        sendDormeBex = state
        EventCenter.getDefault().post(state)
        if (left > 0) handler.postDelayed({ tell(left - 1) }, 1000)
    }
}
