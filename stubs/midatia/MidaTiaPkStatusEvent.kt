// Stand-in for the host's PK module event: the team-fight PK's status changed.
package midatia

data class MidaTiaPkStatusEvent(val status: Int, val closePkWay: Int = 0) {
    val firePkStatus: Int get() = status
}
