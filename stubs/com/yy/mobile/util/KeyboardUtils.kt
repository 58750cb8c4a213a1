// Stand-in for the host's keyboard helpers: hides the soft keyboard of a view's (or an activity's) window.
package com.yy.mobile.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    @JvmStatic
    fun hideSoftInput(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        activity ?: return
        hideSoftInput(activity, activity.currentFocus ?: activity.window.decorView)
    }
}
