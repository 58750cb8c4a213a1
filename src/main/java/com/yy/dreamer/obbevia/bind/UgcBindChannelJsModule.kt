/*
 * Exposes a JS-bridge method, module "ui" and method "ugcBindChannel", that opens
 * `BindChannelDialogFragment` from a WebView call. `register` and `unregister` add and remove it
 * with `JavaScriptBridgeMgr`. The WebView variant of `invoke` returns a JSON `ResultData` at once.
 * That result only reports whether the dialog could be scheduled; the JS callback is handed to the
 * dialog.
 */
package com.yy.dreamer.obbevia.bind

import jsbridge.JsBridgeModule

import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.yy.common.javascript.JavaScriptBridgeMgr
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger

class UgcBindChannelJsModule : JsBridgeModule, IApiModule.IApiMethod {

    fun register() {
        JavaScriptBridgeMgr.registerApiModule(this)
    }

    fun unregister() {
        JavaScriptBridgeMgr.unRegiserApiModule(this)
    }

    override fun getModuleName(): String {
        return "ui"
    }

    override fun getMethodName(): String {
        return "ugcBindChannel"
    }

    override fun invoke(webView: WebView?, param: String?, iJsCallback: IApiModule.JsCallback?): String {
        val resultData = ResultData()
        // Any context that is not itself a FragmentActivity fails the cast and yields the error
        // result.
        val activity = webView?.context as? FragmentActivity
        if (activity != null && webView != null) {
            // Queued on the WebView's message queue, so `invoke` returns before the dialog is
            // shown.
            webView.post {
                BindChannelDialogFragment.show(activity.supportFragmentManager, webView, iJsCallback)
            }
        } else {
            // The success path leaves `ResultData` at its defaults.
            resultData.code = -1
            resultData.msg = "host view is null or not attached"
        }
        val resultJson = JsonParser.toJson(resultData)
        Logger.info("BindYyChannel", "resultJson: ${resultJson}")
        return resultJson
    }

    /**
     * This variant has no WebView to show a dialog from, so it only logs and returns an empty
     * string.
     */
    override fun invoke(param: String?, iJsCallback: IApiModule.JsCallback?): String {
        Logger.error("BindYyChannel", "It shouldn't be invoke")
        return ""
    }

    companion object

}
