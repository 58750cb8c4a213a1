// Stand-in for the host's channel API registry: what plug-ins register by key (the host looks it up
// by the same key).
package com.yy.mobile.plugin.fennero.core.api

import java.util.concurrent.ConcurrentHashMap

object ChannelApiRegistry {
    private val apis = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun register(key: String, api: Any) {
        apis[key] = api
    }

    @JvmStatic
    fun get(key: String): Any? = apis[key]
}
