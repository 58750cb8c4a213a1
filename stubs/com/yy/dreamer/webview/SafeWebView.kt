// Stand-in for the host's web view: a WebView whose page's JS modules the plug-in adds and removes;
// while added, the host's JS bridge serves the page's calls of a module's methods.
package com.yy.dreamer.webview

import android.content.Context
import android.webkit.WebView
import com.yy.common.javascript.JavaScriptBridgeMgr
import com.yy.common.javascript.apiModule.IApiModule

class SafeWebView(context: Context) : WebView(context) {
    fun addApiModule(module: IApiModule) = JavaScriptBridgeMgr.registerModule(module)

    fun removeApiModule(name: String) = JavaScriptBridgeMgr.unregisterModule(name)
}
