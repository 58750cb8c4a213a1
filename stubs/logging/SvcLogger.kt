// Stand-in for the host's service-channel log: writes to the host log.
package logging

import com.yy.mobile.util.log.Logger

object SvcLogger {
    fun info(tag: String, format: String, vararg args: Any?) = Logger.info(tag, format, *args)

    fun error(tag: String, msg: String, t: Throwable) = Logger.errorWithCause(tag, msg, t)
}
