// Stand-in for the host's password encoder: a room password as it is sent (MD5, lower-case hex).
package com.yy.mobile.util

import java.security.MessageDigest

object PasswordUtils {
    @JvmStatic
    fun encode(password: String): String =
        MessageDigest.getInstance("MD5").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
}
