// Stand-in for the host's real-name service (a misfit name): opens the real-name authentication
// page (here: remembers that it was asked).
package realname

import android.content.Context
import com.yy.mobile.util.log.Logger

open class GreetResetEvent {
    @Volatile
    var realNameAsked = 0
        private set

    open fun toRealNameAuth(context: Context) {
        realNameAsked++
        Logger.info("GreetResetEvent", "toRealNameAuth")
    }
}
