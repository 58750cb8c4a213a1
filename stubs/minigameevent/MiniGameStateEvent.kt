// Stand-in for the host's mini-game engine event: these players' game states changed (null: left
// the game).
package minigameevent

import com.yy.core.minigame.MiniGameState

class MiniGameStateEvent(val stateList: Map<Long, MiniGameState?>) {
    override fun toString() = "MiniGameStateEvent($stateList)"
}
