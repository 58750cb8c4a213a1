// Stand-in for the host's app log: the logging library's lines (Logger).
package com.yy.mobile.util.log

object AppLog {
    @JvmStatic
    fun info(tag: String, msg: String) = Logger.info(tag, msg)

    @JvmStatic
    fun warn(tag: String, msg: String) = Logger.warn(tag, msg)
}
