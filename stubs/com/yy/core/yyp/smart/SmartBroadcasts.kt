// Stand-in for the host's Smart protocol library: the broadcasts of protocol APIs that no factory
// implements. Each call of such an API's broadcast method gets a channel; send() delivers a value
// to every channel of that method.
package com.yy.core.yyp.smart

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

object SmartBroadcasts {

    private val channels = ConcurrentHashMap<String, CopyOnWriteArrayList<Channel<Any>>>()

    private fun key(api: Class<*>, method: String) = api.name + "#" + method

    @JvmStatic
    fun open(api: Class<*>, method: String): ReceiveChannel<Any> =
        Channel<Any>(Channel.UNLIMITED).also { channels.getOrPut(key(api, method)) { CopyOnWriteArrayList() }.add(it) }

    @JvmStatic
    fun send(api: Class<*>, method: String, value: Any) {
        channels[key(api, method)]?.forEach { it.trySend(value) }
    }
}
