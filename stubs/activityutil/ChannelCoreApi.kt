// Stand-in for the host's activity helpers: the FragmentActivity a context is, or wraps.
package activityutil

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity

object ChannelCoreApi {
    fun toFragmentActivity(context: Context?): FragmentActivity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is FragmentActivity) return c
            c = c.baseContext
        }
        return null
    }
}
