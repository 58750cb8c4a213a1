// Stand-in for the host's collection helpers: each item of an array mapped to a text.
package com.yy.mobile.plugin.fennero.ui.dlc

object CollectionUtils {
    @JvmStatic
    fun map(fn: (Any?) -> String, items: Array<*>?): List<String> = items?.map(fn) ?: emptyList()
}
