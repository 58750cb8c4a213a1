// Stand-in for the host's list and text helpers: equality of two nullable values, empty text, lists
// and maps.
package com.yy.mobile.util

object ListUtils {
    @JvmStatic
    fun isEqual(a: Any?, b: Any?): Boolean = a == b

    @JvmStatic
    fun isEmptyText(s: CharSequence?): Boolean = s.isNullOrEmpty()

    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()

    @JvmStatic
    fun isEmptyString(s: CharSequence?): Boolean = s.isNullOrEmpty()

    @JvmStatic
    fun isEmptyList(list: Collection<*>?): Boolean = list.isNullOrEmpty()

    @JvmStatic
    fun isEmptyMap(map: Map<*, *>?): Boolean = map.isNullOrEmpty()
}
