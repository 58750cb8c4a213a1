// Stand-in for the host's web view: a WebView whose page's JS modules the plug-in adds and removes;
// while added, the host's JS bridge serves the page's calls of a module's methods. initWebView sets
// its clients up; release destroys it.
package com.yy.dreamer.webview

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.yy.common.javascript.JavaScriptBridgeMgr
import com.yy.common.javascript.apiModule.IApiModule

class SafeWebView(context: Context) : WebView(context) {
    fun addApiModule(module: IApiModule) = JavaScriptBridgeMgr.registerModule(module)

    fun removeApiModule(name: String) = JavaScriptBridgeMgr.unregisterModule(name)

    private var delegate: WebViewDelegate? = null

    fun initWebView(context: Context, fragment: Fragment?, delegate: WebViewDelegate, url: String, client: WebViewClient, chrome: WebChromeClient, callback: WebViewCallback) {
        this.delegate = delegate
        webViewClient = client
        webChromeClient = chrome
        if (url.isNotEmpty()) loadUrl(url)
    }

    fun release(context: Context?, keep: Boolean) {
        delegate = null
        destroy()
    }
}
