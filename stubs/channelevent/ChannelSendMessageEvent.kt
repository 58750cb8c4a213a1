// Stand-in for the host's public-chat event: a message the user sent was (or was not) sent.
package channelevent

class ChannelSendMessageEvent(val isSuccess: Boolean, val text: String)
