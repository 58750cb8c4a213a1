// Stand-in for the host's send-game-card page: a room component whose send button sends the user's
// game card, which starts the card's cooldown (GamePlugin, 5 seconds) and closes the page.
package com.yy.mobile.plugin.fennero.ui.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePlugin
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import locator.ServiceLocator

class ChannelSendGameCardComponent : BaseRoomComponent() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = "发送游戏名片"
            setOnClickListener {
                ServiceLocator.get(GamePlugin::class.java)?.cardSent(5)
                parentFragmentManager.beginTransaction().remove(this@ChannelSendGameCardComponent).commitAllowingStateLoss()
            }
        }
}
