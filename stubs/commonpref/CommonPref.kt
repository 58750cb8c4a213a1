// Stand-in for the host's common preferences: ints kept in the host's default preferences.
package commonpref

import com.yy.mobile.util.pref.PreferenceHelper

class CommonPref private constructor() {
    private val prefs get() = PreferenceHelper.getDefault()

    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    companion object {
        private val INSTANCE = CommonPref()

        @JvmStatic
        fun instance(): CommonPref = INSTANCE
    }
}
