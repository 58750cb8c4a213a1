// Stand-in for the host's mic SDK: a change of the user's mic state (open or closed).
package micstate

data class ChannelGiftClickEvent(val open: Boolean = false)
