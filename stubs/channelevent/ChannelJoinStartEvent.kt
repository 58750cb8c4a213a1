// Stand-in for the host's channel SDK event: a join to this channel has started.
package channelevent

class ChannelJoinStartEvent(@JvmField val topSid: Long, @JvmField val subSid: Long) {
    override fun toString(): String = "ChannelJoinStartEvent($topSid:$subSid)"
}
