// Stand-in for the host's channel SDK event: the channel to join does not exist.
package joinfailure

class ChannelJoinNoChannelEvent(@JvmField val topSid: Long = 0L, @JvmField val subSid: Long = 0L)
