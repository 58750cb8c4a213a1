package com.yy.dreamer.baseroom.common.channelseat.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.mobile.plugin.fennero.ui.utils.CountdownCallback
import com.yy.mobile.util.log.Logger

/**
 * The PK start countdown over the seat area: shows 3, 2, 1 a second apart on top of the root view,
 * then takes itself out and tells the callback. A root that is no ViewGroup finishes at once.
 */
class CountdownWidget(context: Context) : TextView(context) {

    private val handler = Handler(Looper.getMainLooper())

    fun start(rootView: View, callback: CountdownCallback) {
        val parent = rootView as? ViewGroup
        if (parent == null) {
            Logger.warn(TAG, "start rootView is no ViewGroup")
            callback.onFinished()
            return
        }
        gravity = Gravity.CENTER
        textSize = 48f
        parent.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        tick(COUNT, parent, callback)
    }

    private fun tick(left: Int, parent: ViewGroup, callback: CountdownCallback) {
        if (left == 0) {
            parent.removeView(this)
            callback.onFinished()
            return
        }
        text = left.toString()
        handler.postDelayed({ tick(left - 1, parent, callback) }, 1000L)
    }

    companion object {
        private const val TAG = "CountdownWidget"
        private const val COUNT = 3
    }
}
