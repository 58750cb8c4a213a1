// Stand-in for the host's statistics SDK: the key-value properties of one statistics event.
package com.yy.hiidostatis.defs.obj

class Property {
    val values = linkedMapOf<String, String>()

    fun putString(key: String, value: String) {
        values[key] = value
    }

    override fun toString(): String = values.toString()
}
