// Stand-in for the host's seat-emoji API: the top component that a plug-in puts over the seat-emoji
// panel per room type and tag group, and showing that panel.
package com.yy.mobile.plugin.fennero.core.api

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.ylink.bridge.coreapi.BaseApi

abstract class IChannelSeltaDexApi : BaseApi() {
    abstract fun putTopComponent(type: ZWRoomType, tag: ZWRoomTagGroupType, component: Class<out Fragment>)

    abstract fun getTopComponent(type: ZWRoomType, tag: ZWRoomTagGroupType): Class<out Fragment>?

    abstract fun showSeltaDexComponent(activity: Context, fm: FragmentManager, args: Bundle)
}
