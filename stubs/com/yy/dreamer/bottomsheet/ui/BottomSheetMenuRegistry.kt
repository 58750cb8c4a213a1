// Stand-in for the host's bottom sheet: the more-sheet menu factories that plug-ins register, by
// room type and by tag group. The sheet asks the tag group's factory first, then the room type's.
package com.yy.dreamer.bottomsheet.ui

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import menuaction.MenuActionFactory
import java.util.concurrent.ConcurrentHashMap

class BottomSheetMenuRegistry {
    object MenuRegistryHolder {
        val typeFetchers: MutableMap<ZWRoomType, MenuActionFactory> = ConcurrentHashMap()
        val tagFetchers: MutableMap<ZWRoomTagGroupType, MenuActionFactory> = ConcurrentHashMap()

        fun fetcherFor(type: ZWRoomType?, tag: ZWRoomTagGroupType?): MenuActionFactory? =
            tag?.let { tagFetchers[it] } ?: type?.let { typeFetchers[it] }
    }
}
