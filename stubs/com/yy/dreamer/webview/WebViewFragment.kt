// Stand-in for the host's web page fragment: a SafeWebView filling the fragment; a page it loads is
// the host's (a page program), which here is at once started and finished, as the page callback is
// told.
package com.yy.dreamer.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import clientproxy.PageCallback
import com.yy.mobile.ui.widget.BaseFragment

class WebViewFragment : BaseFragment() {
    var webView: SafeWebView? = null
        private set
    var isPageLoaded = false
        private set
    private var canRefresh = true
    private var clientProxy: PageCallback? = null

    fun setIsCanRefresh(canRefresh: Boolean) {
        this.canRefresh = canRefresh
    }

    fun setIClientProxy(proxy: PageCallback?) {
        clientProxy = proxy
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SafeWebView(inflater.context).also { webView = it }

    override fun onDestroyView() {
        super.onDestroyView()
        webView = null
    }

    fun loadUrl(url: String) {
        val view = webView ?: return
        isPageLoaded = false
        view.loadUrl(url)
        clientProxy?.onPageStarted(view, url, null)
        isPageLoaded = true
        clientProxy?.onPageFinished(view, url)
    }
}
