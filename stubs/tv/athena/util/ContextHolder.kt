// Stand-in for the host's context holder: the application context that the host set at start.
package tv.athena.util

import android.content.Context
import com.yy.common.util.AppContextHolder

object ContextHolder {
    @JvmStatic
    val sAppContext: Context
        get() = AppContextHolder.getInstance().appContext

    @JvmStatic
    fun getContext(): Context = sAppContext
}
