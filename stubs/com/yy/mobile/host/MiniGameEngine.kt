// Stand-in for the host's mini-game engine (a host program): init loads it (at once here), its game
// shows in a plain fragment, and it keeps each player's state in the room's game; setState, as the
// game moves a player on, tells the room (MiniGamePlayerListEvent, MiniGameStateEvent).
package com.yy.mobile.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.yy.core.minigame.MiniGameState
import com.yy.mobile.EventCenter
import minigameapi.PlayerGameStateApi
import minigameevent.MiniGamePlayerListEvent
import minigameevent.MiniGameStateEvent
import java.util.concurrent.ConcurrentHashMap

object MiniGameEngine : PlayerGameStateApi {
    private val states = ConcurrentHashMap<Long, MiniGameState>()

    override var isPluginActive = false
        private set

    override fun init(onReady: () -> Unit) {
        isPluginActive = true
        onReady()
    }

    override fun getContainer(): Class<out Fragment> = GameFragment::class.java

    override fun getCurrentPlayerGameState(uid: Long): MiniGameState? = states[uid]

    fun setState(uid: Long, state: MiniGameState?) {
        if (state == null) states.remove(uid) else states[uid] = state
        EventCenter.getDefault().post(MiniGamePlayerListEvent())
        EventCenter.getDefault().post(MiniGameStateEvent(mapOf(uid to state)))
    }

    /** The engine's game view. */
    class GameFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            TextView(inflater.context).apply { text = "mini game" }
    }
}
