/*
 * Declares the API that room screens use to obtain UI pieces for a ZWRoomTagGroupType, each
 * returned as a DynamicLoadItem that may be null. The chat and seat getters need a type, while the
 * top, bottom, extra and side-carousel getters also accept null, and preloadSkillSeatInfo takes
 * sid and ssid.
 */
package com.yy.dreamer.baseroom.common

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadItem
import com.yy.mobile.ylink.bridge.coreapi.BaseApi

abstract class IPcCommonApi: BaseApi() {
    abstract fun preloadSkillSeatInfo(sid:Long,ssid:Long)
    abstract fun getChatComponent(type:ZWRoomTagGroupType):DynamicLoadItem?
    abstract fun getSeatComponent(type:ZWRoomTagGroupType):DynamicLoadItem?
    abstract fun getPkSeatComponent():DynamicLoadItem?
    abstract fun getOnLineTopComponent(type:ZWRoomTagGroupType?):DynamicLoadItem?
    abstract fun getBottomComponent(type: ZWRoomTagGroupType?):DynamicLoadItem?
    abstract fun getExtraComponent(type:ZWRoomTagGroupType?): DynamicLoadItem?
    abstract fun getSideCarouselComponent(type: ZWRoomTagGroupType?): DynamicLoadItem?
}
