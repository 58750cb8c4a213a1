// Stand-in for the host's Kotlin extension helpers: dp to pixels by the app's display density; a
// view taken out of its parent; a view group's children; loading an image url into an image view
// (its placeholder while it loads or when it cannot).
package com.yy.peiwan.util

import android.view.View
import android.view.ViewGroup

class KtExtentionsUtil {
    companion object {
        @JvmStatic
        fun dp(dp: Int): Float = UiDimens.dpToPx(dp)

        val Int.dp: Float get() = UiDimens.dpToPx(this)

        @JvmStatic
        fun getChildViews(group: ViewGroup): List<View> = (0 until group.childCount).map { group.getChildAt(it) }

        @JvmStatic
        fun dpToPx(dp: Int): Float = UiDimens.dpToPx(dp)

        @JvmStatic
        fun removeFromParent(view: android.view.View) {
            (view.parent as? android.view.ViewGroup)?.removeView(view)
        }

        fun android.widget.ImageView.loadImage(url: String?, placeResId: Int = 0) {
            com.bumptech.glide.Glide.with(this).load(url).placeholder(placeResId).error(placeResId).into(this)
        }
    }
}
