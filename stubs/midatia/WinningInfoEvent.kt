// Stand-in for the host's PK module event: the team-fight PK ended; its result (the winning team,
// 1 red or 2 blue; 0 a draw), the guests ranked, and the nick extensions. Also imported as
// teamfightevent.MidaTiaPkRoomWinningInfoEvent.
package midatia

class WinningInfoEvent(val result: Int = 0, val ranks: List<Rank>? = null, val nickExt: String? = null) {
    class Rank(val uid: Long = 0L, val nick: String? = null, val metaAvatar: String? = null, val amount: Long = 0L)
}
