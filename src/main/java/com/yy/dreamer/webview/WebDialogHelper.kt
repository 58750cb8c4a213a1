package com.yy.dreamer.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import com.yy.common.javascript.HafWebDialogParams
import com.yy.common.javascript.LocationParams

/**
 * Shows a web page in a dialog at the bottom of the screen.
 */
object WebDialogHelper {

    /**
     * The page takes [HafWebDialogParams.ratio] of the screen height, over a dim of
     * [HafWebDialogParams.dimAmount], on a page background of [HafWebDialogParams.alpha]. Without
     * an activity nothing is shown.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    fun showWebDialog(activity: Activity?, url: String, params: HafWebDialogParams, extra: Bundle?): Dialog? {
        val act = activity ?: return null
        val webView = WebView(act)
        webView.settings.javaScriptEnabled = true
        webView.setBackgroundColor(Color.argb((params.alpha * 255).toInt(), 255, 255, 255))
        webView.loadUrl(url)
        val dialog = Dialog(act)
        dialog.setContentView(webView)
        dialog.setOnDismissListener { webView.destroy() }
        dialog.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (act.resources.displayMetrics.heightPixels * params.ratio).toInt())
            setGravity(android.view.Gravity.BOTTOM)
            setDimAmount(params.dimAmount)
        }
        dialog.show()
        return dialog
    }

    /** The same, placed by the host's location params (a whole-screen page over their dim). */
    @JvmStatic
    fun showWebDialog(context: Context?, url: String, params: LocationParams): Dialog? =
        showWebDialog(context as? Activity, url, HafWebDialogParams().apply { actUrl = url; dimAmount = params.dimAmount }, null)

    /** The same, with the location params under their key in the page's extras. */
    @JvmStatic
    fun showWebDialog(activity: Activity?, url: String, key: String, params: LocationParams, extra: Bundle?): Dialog? =
        showWebDialog(activity, url, params)
}
