// Stand-in for the host's public-chat event: the chat's emotion panel (with its input) was shown or
// hidden. Also imported as ChatEmotionStateArgs.
package chatemotion

class ChannelChatEmotionStateEvent(val show: Boolean) {
    fun isShow(): Boolean = show

    /** Whether the user is typing in the chat (the panel is open). */
    val isChatting: Boolean get() = show
}
