// Stand-in for the host's JSON helpers: an object as JSON (Gson).
package com.yy.dreamer.utils

import com.google.gson.Gson

object JsonParserUtils {
    @JvmStatic
    fun toJson(any: Any?): String = Gson().toJson(any)
}
