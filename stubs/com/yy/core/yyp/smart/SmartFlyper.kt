// Stand-in for the host's Smart protocol library: create() hands out the implementation of a
// protocol API that a registered factory holds; for an API that none holds, its broadcast methods
// (those returning a ReceiveChannel) are served from SmartBroadcasts, and its default methods run. Callers reach the one
// instance in several forms.
package com.yy.core.yyp.smart

import com.google.gson.Gson
import io.reactivex.Observable
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.channels.ReceiveChannel

class SmartFlyper private constructor() {

    private val factories = CopyOnWriteArrayList<SmartApiFactory>()

    fun registerFactory(factory: SmartApiFactory) {
        if (factories.none { it.javaClass == factory.javaClass }) factories.add(factory)
    }

    fun unregisterFactory(factory: SmartApiFactory) {
        factories.removeAll { it.javaClass == factory.javaClass }
    }

    fun registeredFactories(): List<SmartApiFactory> = factories

    @Suppress("UNCHECKED_CAST")
    fun <T> create(cls: Class<T>): T {
        for (factory in factories) {
            (factory.smartApi.getApi(cls) as T?)?.let { return it }
        }
        if (!cls.isInterface) return null as T
        return Proxy.newProxyInstance(cls.classLoader, arrayOf(cls)) { proxy, method, args ->
            when {
                method.declaringClass == Any::class.java -> if (method.name == "equals") proxy === args?.get(0) else method.invoke(this, *(args ?: emptyArray()))
                method.isDefault -> java.lang.reflect.InvocationHandler.invokeDefault(proxy, method, *(args ?: emptyArray()))
                ReceiveChannel::class.java.isAssignableFrom(method.returnType) -> SmartBroadcasts.open(cls, method.name)
                else -> null
            }
        } as T
    }

    // ---- the protocol link: requests to the server, broadcasts from it ----

    /** Whatever answers requests (the room-server stand-in); null = no link, requests get null. */
    @Volatile
    var server: SmartServer? = null

    private class Subscription(val appId: Int, val max: Int, val min: Int, val deliver: (String) -> Unit)

    private val subscriptions = ConcurrentHashMap<String, Subscription>()
    private val keys = AtomicLong()
    private val gson = Gson()

    /** Sends one request and returns the raw JSON reply (null without a server or reply). */
    fun requestJson(appId: Int, max: Int, req: Int, params: Map<String, Any?>): String? =
        server?.onRequest(appId, max, req, params)

    /** Sends one request and parses the reply as [type]; a String type gets the raw JSON. */
    fun <T> request(appId: Int, max: Int, req: Int, params: Map<String, Any?>, type: Type): T? =
        parse(requestJson(appId, max, req, params), type)

    /** The Observable form of [request]: one reply, or an error when there is none. */
    fun <T : Any> observe(appId: Int, max: Int, req: Int, params: Map<String, Any?>, type: Type): Observable<T> =
        Observable.fromCallable {
            request<T>(appId, max, req, params, type) ?: throw IllegalStateException("no reply to $max/$req")
        }

    /** Subscribes [observer] to the broadcast max/min; returns the key that removeBroadCast takes. */
    fun <T> subscribe(appId: Int, max: Int, min: Int, type: Type, observer: SmartObserverResult<T>): String {
        val key = "$max-$min-${keys.incrementAndGet()}"
        subscriptions[key] = Subscription(appId, max, min) { json ->
            try {
                val value: T? = parse(json, type)
                @Suppress("UNCHECKED_CAST")
                observer.onNext(value as T)
            } catch (e: Exception) {
                observer.onError(e)
            }
        }
        return key
    }

    fun removeBroadCast(key: String?) {
        if (key != null) subscriptions.remove(key)
    }

    /** Delivers one broadcast (JSON) to every subscriber of max/min, on the caller's thread. */
    fun broadcast(appId: Int, max: Int, min: Int, json: String) {
        subscriptions.values.filter { it.appId == appId && it.max == max && it.min == min }.forEach { it.deliver(json) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> parse(json: String?, type: Type): T? = when {
        json == null -> null
        type == String::class.java -> json as T
        else -> gson.fromJson<T>(json, type)
    }

    object FlyperHolder {
        @JvmStatic
        fun get(): SmartFlyper = INSTANCE
    }

    object Factory {
        @JvmStatic
        fun getInstance(): SmartFlyper = INSTANCE
    }

    object ServiceFactory {
        @JvmStatic
        fun get(): SmartFlyper = INSTANCE

        @JvmStatic
        fun getInstance(): SmartFlyper = INSTANCE
    }

    companion object {
        private val INSTANCE = SmartFlyper()

        @JvmStatic
        fun getInstance(): SmartFlyper = INSTANCE

        @JvmStatic
        fun instance(): SmartFlyper = INSTANCE
    }
}
