// Stand-in for the host's collection helpers: whether a collection is null or empty.
package com.bratevik.api.utils

object FP {
    @JvmStatic
    fun empty(c: Collection<*>?): Boolean = c == null || c.isEmpty()
}
