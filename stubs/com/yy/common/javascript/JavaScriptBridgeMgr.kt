// Stand-in for the host's web JS bridge: the JS methods that the host's web pages can call, by
// module and method name, and a page's call of one (the method's answer; what the method hands the
// page's callback, now or later, goes to the callback).
package com.yy.common.javascript

import java.util.concurrent.ConcurrentHashMap

object JavaScriptBridgeMgr {

    fun interface JsMethod {
        fun invoke(param: String?, callback: ((String) -> Unit)?): String
    }

    private val methods = ConcurrentHashMap<String, JsMethod>()

    @JvmStatic
    fun register(module: String, method: String, handler: JsMethod) {
        methods["$module/$method"] = handler
    }

    @JvmStatic
    fun unregister(module: String, method: String) {
        methods.remove("$module/$method")
    }

    /** The registered methods, as module/method. */
    fun names(): Set<String> = methods.keys.toSortedSet()

    /** A page's call of module/method; null when no such method is registered. */
    fun call(module: String, method: String, param: String?, callback: ((String) -> Unit)?): String? =
        methods["$module/$method"]?.invoke(param, callback)
}
