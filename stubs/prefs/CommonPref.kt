// Stand-in for the host's common preferences: the app's stored flags (MMKV under one id).
package prefs

import com.tencent.mmkv.MMKV

class CommonPref private constructor() {
    private val kv = MMKV.mmkvWithID("common_pref")

    fun getBoolean(key: String, def: Boolean): Boolean = kv.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) {
        kv.putBoolean(key, value)
    }

    companion object {
        private val INSTANCE = CommonPref()

        @JvmStatic
        fun instance(): CommonPref = INSTANCE
    }
}
