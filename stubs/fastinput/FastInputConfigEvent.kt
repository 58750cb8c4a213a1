// Stand-in for the host's mini-game event: skill cards for the mini-game room to fly between its
// seats (one each receiver; star: a single receiver).
package fastinput

class FastInputConfigEvent(val isStar: Boolean, val cards: List<SkillCardFlight>)

/** One card: from the sender's seat to a receiver's, with the gift and the channel. */
class SkillCardFlight(
    val sendUid: Long, val fromOrder: Int, val toUid: Long, val toOrder: Int,
    val propId: Int, val name: String, val topSid: Long, val subSid: Long,
)
