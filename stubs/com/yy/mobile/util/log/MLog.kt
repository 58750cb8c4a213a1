// Stand-in for the host's log (second name): the same lines as Logger.
package com.yy.mobile.util.log

object MLog {
    @JvmStatic
    fun info(tag: String, msg: String) = Logger.info(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: String) = Logger.debug(tag, msg)
}
