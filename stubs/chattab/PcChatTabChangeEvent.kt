// Stand-in for the host's public-chat event: switch the chat's tab to the one titled target.
package chattab

class PcChatTabChangeEvent(val target: String)
