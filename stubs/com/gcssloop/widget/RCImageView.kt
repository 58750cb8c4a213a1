// Stand-in for gcssloop's RCImageView (not served): an ImageView with rounded corners; here a
// plain ImageView.
package com.gcssloop.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class RCImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
