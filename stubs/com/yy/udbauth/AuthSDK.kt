// Stand-in for the host's login SDK: the web token of the logged-in user (the host sets it).
package com.yy.udbauth

object AuthSDK {
    @Volatile
    private var token = ""

    @JvmStatic
    fun setWebToken(value: String) {
        token = value
    }

    @JvmStatic
    fun getWebToken(): String = token
}
