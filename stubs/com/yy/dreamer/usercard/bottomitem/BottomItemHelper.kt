// Stand-in for the host's user card: the shared look of bottom buttons (a rounded background and a
// fixed size).
package com.yy.dreamer.usercard.bottomitem

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

object BottomItemHelper {
    @JvmStatic
    fun createBackground(): Drawable = GradientDrawable().apply {
        cornerRadius = 16f
        setColor(Color.parseColor("#FFF2F2F2"))
    }

    @JvmStatic
    fun setSize(view: View?, width: Int, height: Int) {
        val lp = view?.layoutParams
        if (lp != null) {
            lp.width = width
            lp.height = height
            view.layoutParams = lp
        }
    }
}
