// Stand-in for the host's public-chat event: the chat's emotion panel was shown or hidden.
package chatemotion

class ChannelChatEmotionStateEvent(val show: Boolean)
