// Stand-in for the host's public chat: a user named in an @ message.
package com.yy.mobile.plugin.fennero.ui.components.channelchat.bean

data class AtUser(val uid: Long, val nick: String?)
