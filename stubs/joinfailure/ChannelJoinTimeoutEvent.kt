// Stand-in for the host's channel SDK event: the join timed out.
package joinfailure

class ChannelJoinTimeoutEvent(@JvmField val topSid: Long = 0L, @JvmField val subSid: Long = 0L)
