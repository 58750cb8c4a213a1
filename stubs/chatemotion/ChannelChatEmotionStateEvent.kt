// Stand-in for the host's public-chat event: the chat's emotion panel (with its input) was shown or
// hidden, and the keyboard's height then. Also imported as ChatEmotionStateArgs.
package chatemotion

class ChannelChatEmotionStateEvent @JvmOverloads constructor(val show: Boolean, val keyboardHeight: Int = 0) {
    fun isShow(): Boolean = show

    /** Whether the user is typing in the chat (the panel is open). */
    val isChatting: Boolean get() = show
}
