// Stand-in for the host's channel component service: opens the host's page of the room's online
// users (the page is the host's; each opening is logged and counted).
package com.yy.mobile.plugin.fennero.core

import android.content.Context
import com.yy.mobile.util.log.Logger

class ChannelComponentService {
    var onlineUserPagesOpened = 0
        private set

    fun toChannelOnlineUser(context: Context?) {
        onlineUserPagesOpened++
        Logger.info("ChannelComponentService", "toChannelOnlineUser")
    }
}
