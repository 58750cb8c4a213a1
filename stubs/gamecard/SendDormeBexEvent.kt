// Stand-in for the host's game-card event: whether the user may send their game card now, or the
// seconds of cooldown left.
package gamecard

data class SendDormeBexEvent(val isCardAvailable: Boolean, val cooldownSeconds: Int)
