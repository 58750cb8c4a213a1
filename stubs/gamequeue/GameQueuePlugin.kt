// Stand-in for the host's game-queue plug-in: joining the queue of a game (id, name, where from);
// the games joined are kept, the last first.
package gamequeue

class GameQueuePlugin {
    val joined = mutableListOf<Long>()

    fun joinQueue(gameId: Long, gameName: String?, from: Int) {
        joined.add(0, gameId)
    }
}
