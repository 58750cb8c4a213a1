// Stand-in for noober's background library (not served): a LinearLayout whose background the library
// builds from attributes; here it is set in code.
package com.noober.background.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class BLLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
