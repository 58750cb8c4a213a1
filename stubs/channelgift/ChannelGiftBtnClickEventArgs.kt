// Stand-in for the host's room event: the gift button was tapped.
package channelgift

class ChannelGiftBtnClickEventArgs
