// Stand-in for the host's app environment: whether the app is a test build (the host sets it; a
// release build by default).
package com.yy.common.util

class AppEnvironment private constructor() {
    @Volatile
    var isTestEnvironment: Boolean = false

    companion object {
        private val instance = AppEnvironment()

        @JvmStatic
        fun getInstance(): AppEnvironment = instance
    }
}
