// Stand-in for the host's mini-game engine API: whether the engine is loaded, loading it, the
// fragment class the game shows in, and a player's state in the room's game (null: not playing).
// Also imported as playerstate.PlayerGameStateApi and gamestate.PermissionUtil.
package minigameapi

import androidx.fragment.app.Fragment
import com.yy.core.minigame.MiniGameState

interface PlayerGameStateApi {
    val isPluginActive: Boolean

    fun init(onReady: () -> Unit)

    fun getContainer(): Class<out Fragment>?

    fun getCurrentPlayerGameState(uid: Long): MiniGameState?
}
