// Stand-in for the host's web page fragment: a SafeWebView filling the fragment; a page it loads is
// the host's (a page program), which here is at once started and finished, as the page callback is
// told. A page given as the "yyweburl" argument loads as the view is made; with no network the
// host's state view shows instead, a tip and a refresh button ("点我刷新") that tries again.
package com.yy.dreamer.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import clientproxy.PageCallback
import com.yy.mobile.ui.widget.BaseFragment
import com.yy.mobile.util.NetworkUtils

open class WebViewFragment : BaseFragment() {
    var webView: SafeWebView? = null
        private set
    var isPageLoaded = false
        private set
    private var canRefresh = true
    private var clientProxy: PageCallback? = null
    private var stateView: LinearLayout? = null

    fun setIsCanRefresh(canRefresh: Boolean) {
        this.canRefresh = canRefresh
    }

    fun setIClientProxy(proxy: PageCallback?) {
        clientProxy = proxy
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            addView(SafeWebView(context).also { webView = it })
            addView(LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }.also { stateView = it })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArgumentUrl()
    }

    private fun loadArgumentUrl() {
        val url = arguments?.getString("yyweburl") ?: return
        if (NetworkUtils.isNetworkAvailable(context)) {
            stateView?.visibility = View.GONE
            loadUrl(url)
        } else {
            showStateViewWithButton(0, "网络不给力", "点我刷新", 0)
        }
    }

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

    open fun showStateViewWithButton(resId: Int, tips: String?, buttonText: String?, backgroundRes: Int) =
        showState(tips, buttonText, backgroundRes)

    fun showStateViewWithButton(resId: Int, tips: String?, buttonText: String?) = showState(tips, buttonText, 0)

    private fun showState(tips: String?, buttonText: String?, backgroundRes: Int) {
        val state = stateView ?: return
        state.removeAllViews()
        state.addView(TextView(state.context).apply { text = tips })
        state.addView(TextView(state.context).apply {
            text = buttonText
            if (backgroundRes != 0) setBackgroundResource(backgroundRes)
            setOnClickListener { loadArgumentUrl() }
        })
        state.visibility = View.VISIBLE
    }
}
