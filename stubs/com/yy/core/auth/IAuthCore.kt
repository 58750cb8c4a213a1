// Stand-in for the host's auth core: the logged-in user's web token (the host sets it).
package com.yy.core.auth

open class IAuthCore {
    @Volatile
    private var token: String? = null

    fun setWebToken(value: String?) {
        token = value
    }

    open fun getWebToken(): String? = token

    /** The same token, as a request's ticket. */
    val ticket: String? get() = token
}
