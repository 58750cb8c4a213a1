// Stand-in for the host's PK module: the PK state manager, the host's one team-fight PK state
// (PkStatus, which the host's PK service sets) as the seat containers read it, whether the user
// opened the PK, and the countdown flag that a finished countdown clears.
package pkstate

import pk.PkStatus

class PkStateManager(private val status: PkStatus) {

    val isPkPlaying: Boolean get() = status.isPkPlaying()
    val isPKPunishing: Boolean get() = status.isPKPunishing()
    val isPKStopped: Boolean get() = status.isPKStopped()
    val isPKCountdown: Boolean get() = status.isPKCountdown()

    /** The host's PK service sets it when this user opened the PK. */
    @Volatile
    var isUserOpenPk: Boolean = false

    fun setPkCountdown(on: Boolean) {
        if (on) status.state = PkStatus.COUNTDOWN else if (status.isPKCountdown()) status.state = PkStatus.NONE
    }
}
