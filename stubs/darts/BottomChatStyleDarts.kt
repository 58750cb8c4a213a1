// Stand-in for the host's chat-style API: the bottom bar tells it the chat style its chat input
// should follow.
package darts

interface BottomChatStyleDarts {
    fun setBottomChatStyle(style: Int)
}
