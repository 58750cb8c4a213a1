// Stand-in for the host's channel navigator: opens the host's channel-manager page (a host page,
// not part of the plug-in: it is logged and kept as a page opened).
package velnebex

import android.content.Context
import com.yy.core.room.utils.ProfileService

open class ChannelNavigator {
    open fun toChannelManager(context: Context?) {
        ProfileService.openPage(CHANNEL_MANAGER, 0, 1f, 0f)
    }

    companion object {
        const val CHANNEL_MANAGER = "yymobile://channel/manager"
    }
}
