// Stand-in for the host's web kit: what a web view asks of the page that holds it (hide it, allow a
// pull to refresh, whether back is its own).
package com.yy.dreamer.webview

interface WebViewDelegate {
    fun hideWebView()

    fun delegateRefreshEable(refresh: Boolean?)

    fun disableBack(): Boolean?
}
