// Stand-in for the host's mini-game engine: a player's state in the room's game.
package com.yy.core.minigame

enum class MiniGameState { IDLE, PREPARING, PLAYING }
