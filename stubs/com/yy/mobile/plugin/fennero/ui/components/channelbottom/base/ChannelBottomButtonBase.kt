// Stand-in for the host's room UI: a bottom-bar button, an icon (buttonImageView) that a subclass
// sets; each tap is logged through logClick before its listener runs.
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

open class ChannelBottomButtonBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val buttonImageView: ImageView? = ImageView(context).also { addView(it) }

    open fun logClick() {}

    override fun performClick(): Boolean {
        logClick()
        return super.performClick()
    }
}
