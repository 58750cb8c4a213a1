// Stand-in for the host's string helpers (the StringUtil form): encode is the host's password
// encoder (PasswordUtils).
package com.yy.mobile.util

object StringUtil {
    @JvmStatic
    fun encode(text: String): String = PasswordUtils.encode(text)
}
