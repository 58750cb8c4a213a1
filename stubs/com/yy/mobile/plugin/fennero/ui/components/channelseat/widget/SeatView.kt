// Stand-in for the host's seat widget: one seat, its avatar over a voice wave, with a background and
// a foreground layer that a subclass fills (buildBackground / buildForeground), and the nick and
// seat-number texts under it. The layers are built once the view is inflated from a layout, after
// the subclass's own fields are set, or at once for a seat made in code.
package com.yy.mobile.plugin.fennero.ui.components.channelseat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.peiwan.widget.WaveView

open class SeatView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    var avatarView: ImageView? = null
        private set
    var waveView: WaveView? = null
        private set
    var nickTextView: TextView? = null
        private set
    var micOrderTextView: TextView? = null
        private set

    init {
        if (attrs == null) build()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        build()
    }

    private fun build() {
        val size = (56 * resources.displayMetrics.density).toInt()
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER_HORIZONTAL }
        val avatarFrame = FrameLayout(context)
        val background = FrameLayout(context)
        val foreground = FrameLayout(context)
        waveView = WaveView(context)
        avatarView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        avatarFrame.addView(background, LayoutParams(size, size))
        avatarFrame.addView(waveView, LayoutParams(size, size))
        avatarFrame.addView(avatarView, LayoutParams(size * 3 / 4, size * 3 / 4, Gravity.CENTER))
        avatarFrame.addView(foreground, LayoutParams(size, size))
        column.addView(avatarFrame)
        micOrderTextView = TextView(context).apply { textSize = 10f; gravity = Gravity.CENTER }
        nickTextView = TextView(context).apply { textSize = 12f; gravity = Gravity.CENTER; maxLines = 1 }
        column.addView(nickTextView)
        column.addView(micOrderTextView)
        addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL))
        buildBackground(context, background)
        buildForeground(context, foreground)
    }

    open fun buildBackground(context: Context, parent: FrameLayout) {}

    open fun buildForeground(context: Context, parent: FrameLayout) {}
}
