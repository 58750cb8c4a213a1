// Stand-in for the host's media SDK: the answer to an open-mic request (1 = opened).
package com.yy.mobile.plugin.fennero.core.media

class OpenMicResult(private val code: Int, private val message: String? = null) {
    fun getCode(): Int = code

    fun getMessage(): String? = message

    fun isSuccess(): Boolean = code == 1

    override fun toString(): String = "OpenMicResult($code, $message)"
}
