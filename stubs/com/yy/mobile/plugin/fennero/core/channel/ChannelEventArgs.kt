// Stand-in for the host's channel SDK event: the logged-in user's permissions in the channel came.
package com.yy.mobile.plugin.fennero.core.channel

class ChannelEventArgs(val info: Any? = null)
