// Stand-in for the host's preferences: the app's default shared preferences.
package com.yy.mobile.util.pref

import android.content.Context
import android.content.SharedPreferences
import com.yy.common.util.AppContextHolder

object PreferenceHelper {
    @JvmStatic
    fun getDefault(): SharedPreferences =
        AppContextHolder.getInstance().appContext.getSharedPreferences("default", Context.MODE_PRIVATE)
}
