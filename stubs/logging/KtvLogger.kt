// Stand-in for the host's KTV log: writes to the host log.
package logging

import com.yy.mobile.util.log.Logger

object KtvLogger {
    fun info(tag: String, msg: String) = Logger.info(tag, msg)
}
