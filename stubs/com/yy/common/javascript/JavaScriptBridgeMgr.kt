// Stand-in for the host's web JS bridge: the registry of the JS methods that web pages call, by
// module name and method name, and the call a page makes (the reply is returned, and a method may
// answer later through the callback); a page may also add a whole module, which serves every
// method of its name.
package com.yy.common.javascript

import android.webkit.WebView
import com.yy.common.javascript.apiModule.IApiModule
import jsbridge.JsBridgeModule
import java.util.concurrent.ConcurrentHashMap

object JavaScriptBridgeMgr {

    /** A registered method: what a page's call of module/method runs. */
    fun interface Handler {
        fun invoke(webView: WebView?, param: String?, callback: IApiModule.JsCallback?): String
    }

    private val handlers = ConcurrentHashMap<String, Handler>()

    private fun key(module: String, method: String) = "$module/$method"

    @JvmStatic
    fun register(module: String, method: String, handler: Handler) {
        handlers[key(module, method)] = handler
    }

    @JvmStatic
    fun unregister(module: String, method: String) {
        handlers.remove(key(module, method))
    }

    @JvmStatic
    fun registerApiModule(module: JsBridgeModule) =
        register(module.getModuleName(), module.getMethodName()) { webView, param, callback ->
            if (webView != null) module.invoke(webView, param, callback) else module.invoke(param, callback)
        }

    @JvmStatic
    fun unRegiserApiModule(module: JsBridgeModule) = unregister(module.getModuleName(), module.getMethodName())

    private val modules = ConcurrentHashMap<String, IApiModule>()

    /** A page's whole module, which serves every method of its name (a page adds it while it lives). */
    @JvmStatic
    fun registerModule(module: IApiModule) {
        modules[module.moduleName()] = module
    }

    @JvmStatic
    fun unregisterModule(name: String) {
        modules.remove(name)
    }

    /** A page's call; null when no method, nor module, is registered under module/method. */
    @JvmStatic
    fun invoke(webView: WebView?, module: String, method: String, param: String?, callback: IApiModule.JsCallback?): String? =
        handlers[key(module, method)]?.invoke(webView, param, callback)
            ?: modules[module]?.invoke(method, param ?: "", callback, webView)
}
