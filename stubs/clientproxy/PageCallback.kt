// Stand-in for the host's web kit: told as a page starts, finishes or fails to load.
package clientproxy

import android.graphics.Bitmap
import android.webkit.WebView

interface PageCallback {
    fun onPageFinished(view: WebView?, url: String?)
    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
    fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?)
}
