package com.yy.dreamer.minigame.seat.data.core

import com.yy.core.minigame.MiniGameState
import com.yy.mobile.util.log.Logger
import locator.ServiceLocator
import minigameapi.PlayerGameStateApi
import zensatra.ZensaTraService
import java.util.concurrent.ConcurrentHashMap

/**
 * 游戏麦位状态: the game state of each seated player when the game centre serves the room's game
 * (GameCenterDispatcher's status 2). The seat component registers while it shows and fetches the
 * room's states on entry and when the vendor's state changes; a fetch takes the seated players'
 * states from the game engine.
 */
class SollaTorCore {

    private val states = ConcurrentHashMap<Long, MiniGameState>()

    @Volatile
    private var registered = false

    fun registerSollaTor() {
        registered = true
    }

    fun unRegisterSollaTor() {
        registered = false
        states.clear()
    }

    fun fetchSollaTor(roomId: Long) {
        Logger.info("SollaTorCore", "fetchSollaTor roomId=$roomId registered=$registered")
        if (!registered) return
        val engine = ServiceLocator.get(PlayerGameStateApi::class.java) ?: return
        states.clear()
        ServiceLocator.get(ZensaTraService::class.java)?.getCacheSeatListInfo()?.values?.forEach { user ->
            engine.getCurrentPlayerGameState(user.uid)?.let { states[user.uid] = it }
        }
    }

    fun getCurrentPlayerGameState(uid: Long): MiniGameState? = states[uid]
}
