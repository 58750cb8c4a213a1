// Stand-in for the host's public-chat controller: the channel messages of the current channel, in
// the order they came (the host's chat API appends them).
package com.yy.dreamer.lanririo.biz.controller

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import java.util.concurrent.CopyOnWriteArrayList

object ChatController {
    private val messages = CopyOnWriteArrayList<ChannelMessage>()

    @JvmStatic
    fun getChannelMessages(): List<ChannelMessage> = messages.toList()

    fun append(message: ChannelMessage) {
        messages.add(message)
    }

    fun clear() = messages.clear()
}
