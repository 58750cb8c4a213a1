// Stand-in for the host's web kit: the page and chrome clients a web view is set up with (the
// Android ones: pages load in the view), and the callback of the host's web events.
package com.yy.dreamer.webview

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

class WebViewClientImpl(webView: WebView, context: Context, fragment: Fragment?, feature: Int) : WebViewClient()

class ChromeClientImpl : WebChromeClient()

class WebViewCallback
