// Stand-in for the host's key-value store: strings kept in the host's common MMKV.
package keyvalue

import com.yy.dreamer.mmkv.CommonKVStore

class KeyValueStore private constructor() {
    fun getString(key: String, def: String): String = CommonKVStore.getInstance().mmkv.getString(key, def)

    fun put(key: String, value: String) {
        CommonKVStore.getInstance().mmkv.putString(key, value)
    }

    companion object {
        private val INSTANCE = KeyValueStore()

        @JvmStatic
        fun getInstance(): KeyValueStore = INSTANCE
    }
}
