// Stand-in for the host's channel-number service: the current top channel's short number (the
// channel SDK's top channel here).
package channelsid

import com.yy.mobile.host.HostChannel

open class ChannelSidService {
    open fun getCurrentTopASid(): Long = HostChannel.currentTopSid
}
