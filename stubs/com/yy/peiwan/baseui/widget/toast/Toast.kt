// Stand-in for the host's toast helper: shows an Android toast and logs the text.
package com.yy.peiwan.baseui.widget.toast

import android.os.Handler
import android.os.Looper
import com.yy.common.util.AppContextHolder
import com.yy.mobile.util.log.Logger

object Toast {
    @Volatile
    var lastText: String? = null
        private set

    @JvmStatic
    fun show(text: String?) {
        lastText = text
        Logger.info("Toast", text ?: "")
        val context = AppContextHolder.getInstance().appContext ?: return
        Handler(Looper.getMainLooper()).post { android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun showShort(text: String?) = show(text)

    @JvmStatic
    @JvmOverloads
    fun showText(text: String?, duration: Int = 0) = show(text)

    @JvmStatic
    @JvmOverloads
    fun showRes(resId: Int, duration: Int = 0) = show(AppContextHolder.getInstance().appContext?.getString(resId))
}
