// Stand-in for the host's PK module: the current team-fight PK state, which the host's PK service
// sets.
package pk

open class PkStatus {
    @Volatile
    var state: Int = NONE

    fun isPkPlaying(): Boolean = state == PLAYING
    fun isPKPunishing(): Boolean = state == PUNISHING
    fun isPKStopped(): Boolean = state == STOPPED
    fun isPKCountdown(): Boolean = state == COUNTDOWN

    companion object {
        const val NONE = 0
        const val COUNTDOWN = 1
        const val PLAYING = 2
        const val PUNISHING = 3
        const val STOPPED = 4
    }
}
