// Stand-in for the host's image widget: an image view shown as a circle (here a plain image view).
package com.yy.mobile.image

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CircleCompatImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
