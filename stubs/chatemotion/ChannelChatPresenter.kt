// Stand-in for the host's public-chat event (a misfit name): the host's chat input asks the room to
// open its chat input with emoticons (extraType: with the quick-phrase labels).
package chatemotion

class ChannelChatPresenter(private val extraType: Boolean) {
    fun isExtraType(): Boolean = extraType
}
