// Stand-in for the host's audio SDK (Thunder) status: whether it is initialized (the host sets it).
package com.yy.mobile.dreamer.baseapi.common

class ThunderInitStatusManager private constructor() {
    @Volatile
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    fun setInitialized(value: Boolean) {
        initialized = value
    }

    companion object {
        private val INSTANCE = ThunderInitStatusManager()

        @JvmStatic
        fun getInstance(): ThunderInitStatusManager = INSTANCE
    }
}
