// Stand-in for the host's top-bar event: the width the channel info now takes. Also imported as
// channelinfo.ChannelInfoWidthEvent.
package channelevent

class ChannelInfoWidthEvent(val width: Int)
