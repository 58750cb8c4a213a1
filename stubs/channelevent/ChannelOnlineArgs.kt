// Stand-in for the host's channel SDK event: the online counts of the channel's sub-channels
// changed (sub-channel id -> users online there).
package channelevent

class ChannelOnlineArgs(private val counts: Map<Long, Int>) {
    fun onlineCountMap(): Map<Long, Int> = counts
}
