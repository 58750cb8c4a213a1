// Stand-in for the host's room keys: the key of the skill room's boss-seat switch in the room's
// switch config.
package roomkeys

object ZensaTraKeys {
    object SwitchKeys {
        @JvmStatic
        fun getBossSeatKey(): String = "skill_boss_seat"
    }
}
