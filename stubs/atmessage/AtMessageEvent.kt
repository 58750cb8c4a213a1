// Stand-in for the host's public-chat event: start (true) or cancel (false) an @ message; with
// users, the chat input @s them (showInput: also open the input).
package atmessage

import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser

class AtMessageEvent(val isAt: Boolean, val showInput: Boolean = false, val users: List<AtUser> = emptyList())
