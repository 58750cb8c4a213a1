// Stand-in for the host's channel API: shows the host's list of the channel's sub-channels (a host
// panel, not part of the plug-in: it is logged and kept as a page opened).
package com.yy.mobile.plugin.fennero.core.api

import com.yy.core.room.utils.ProfileService
import com.yy.mobile.ylink.bridge.coreapi.BaseApi

open class IGalraTraApi : BaseApi() {
    open fun showChannelSubListComponent(extras: Any?) {
        ProfileService.openPage(SUB_CHANNEL_LIST, 0, 1f, 0f)
    }

    companion object {
        const val SUB_CHANNEL_LIST = "yymobile://channel/sub_channel_list"
    }
}
