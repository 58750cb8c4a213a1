// Stand-in for the KTV library's seat registry: the app's business API and event binder handed
// over at setup, the seat listeners (the seat components) that register with it, and the
// library's own state (Thunder ready, mic status, sound-mix level). The KTV pages are the host's
// web pages: at setup the app's JS methods for them (its custom JS factory) go to the host's JS
// bridge.
package com.zalnelor.ktvlib

import android.content.Context
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.javascript.JavaScriptBridgeMgr
import com.zalnelor.ktvweb.GreetEventBinder
import com.zalnelor.ktvui.base.KtvListenerRegistry
import java.util.concurrent.CopyOnWriteArrayList

object KtvSeatRegistry {
    private val listeners = CopyOnWriteArrayList<KtvListenerRegistry>()
    private var bizApi: KtvBizApi? = null
    private var room: Any? = null

    @Volatile
    var thunderReady = false
        private set

    @Volatile
    private var micStatus = 0

    @Volatile
    private var soundMixLevel = 0

    fun setup(room: Any?, bizApi: KtvBizApi, eventBinder: EventBinder) {
        this.room = room
        this.bizApi = bizApi
        eventBinder.bindEvent(this)
        bizApi.getCustomJsFactory().getJsMethods().forEach { method ->
            JavaScriptBridgeMgr.register(method.getModuleName(), method.getMethodName()) { _, param, callback ->
                method.invoke(param, callback?.let { GreetEventBinder.KtvWebCallback(it::invokeCallback) })
            }
        }
    }

    fun markThunderReady() {
        thunderReady = true
    }

    fun register(listener: KtvListenerRegistry) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unregister(listener: KtvListenerRegistry) {
        listeners.remove(listener)
    }

    fun getListeners(): List<KtvListenerRegistry> = listeners

    /** The same listeners, as a seat panel tells them who sits where. */
    fun getSeatListeners(): List<KtvListenerRegistry> = listeners

    fun current(): KtvBizApi? = bizApi

    fun getKtvApi(): KtvBizApi? = bizApi

    fun getMicStatus(): Int = micStatus

    fun getSoundMixLevel(): Int = soundMixLevel

    fun getContext(): Context? = bizApi?.getContext()
}
