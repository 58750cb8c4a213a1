// Stand-in for the host's Kotlin extension helpers: dp to pixels by the app's display density; a
// view taken out of its parent; a view group's children; click listeners that let one tap through
// per interval (a repeat within it is dropped), each under its statistics key; loading an image url
// into an image view (with a placeholder while it loads or when it cannot).
package com.yy.peiwan.util

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

class KtExtentionsUtil {
    companion object {
        @JvmStatic
        fun dp(dp: Int): Float = UiDimens.dpToPx(dp)

        val Int.dp: Float get() = UiDimens.dpToPx(this)

        @JvmStatic
        fun getChildViews(group: ViewGroup): List<View> = (0 until group.childCount).map { group.getChildAt(it) }

        @JvmStatic
        fun dpToPx(dp: Int): Float = UiDimens.dpToPx(dp)

        /** [action] on a tap, at most once per [interval] ms. */
        @JvmStatic
        fun setOnDebouceClickListener(view: View, interval: Long, action: () -> Unit, key: String? = null) {
            var last = 0L
            view.setOnClickListener {
                val now = SystemClock.elapsedRealtime()
                if (last == 0L || now - last >= interval) {
                    last = now
                    action()
                }
            }
        }

        fun View.onThrottleClick(interval: Long, action: () -> Unit, key: String? = null) =
            setOnDebouceClickListener(this, interval, action, key)

        fun View.throttleClick(interval: Long, action: () -> Unit, key: String? = null) =
            setOnDebouceClickListener(this, interval, action, key)

        fun View.onDelayedClick(interval: Long, action: () -> Unit) = setOnDebouceClickListener(this, interval, action)

        fun View.clickWithDelay(interval: Long, action: () -> Unit) = setOnDebouceClickListener(this, interval, action)

        fun ImageView.loadImage(url: String) {
            Glide.with(this).load(url).into(this)
        }

        @JvmStatic
        fun removeFromParent(view: android.view.View) {
            (view.parent as? android.view.ViewGroup)?.removeView(view)
        }

        fun android.widget.ImageView.loadImage(url: String?, placeResId: Int = 0) {
            com.bumptech.glide.Glide.with(this).load(url).placeholder(placeResId).error(placeResId).into(this)
        }
    }
}
