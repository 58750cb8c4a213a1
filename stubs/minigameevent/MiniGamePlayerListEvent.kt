// Stand-in for the host's mini-game engine event: the players of the room's game changed.
package minigameevent

class MiniGamePlayerListEvent
