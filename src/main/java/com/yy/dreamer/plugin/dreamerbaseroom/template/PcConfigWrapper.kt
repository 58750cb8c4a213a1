package com.yy.dreamer.plugin.dreamerbaseroom.template

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadItem
import com.yy.mobile.plugin.fennero.ui.dlc.FunApi

/**
 * The components of the PC room: COMMON stays in every room, PLAY_UGC and TEAM_FIGHT(_VIDEO) are
 * laid over a room kind's own set; the companion gives each room kind's set and, per area, the
 * component that a container component loads into itself.
 */
enum class PcConfigWrapper(private val tagGroupType: ZWRoomTagGroupType?, private val permanent: Boolean) {
    COMMON(null, true),
    PLAY_UGC(null, false),
    TEAM_FIGHT(null, false),
    TEAM_FIGHT_VIDEO(null, false);

    fun getConfigs(): FunApi = FunApi(tagGroupType, items(), permanent)

    private fun items(): List<DynamicLoadItem> = when (this) {
        COMMON -> listOf()
        PLAY_UGC -> listOf()
        TEAM_FIGHT -> listOf()
        TEAM_FIGHT_VIDEO -> listOf()
    }

    companion object {

        @JvmStatic
        fun forTagGroupType(type: ZWRoomTagGroupType?): FunApi? = when (type) {
            null, ZWRoomTagGroupType.NONE -> null
            else -> FunApi(type, listOf())
        }

        @JvmStatic
        fun getSeatComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? = null

        @JvmStatic
        fun getBottomComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? = null

        @JvmStatic
        fun getChatComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? = null

        @JvmStatic
        fun getOnLineTopComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? = null

        @JvmStatic
        fun getSideCarouselComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? = null

        @JvmStatic
        fun getExtraComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? = null

        @JvmStatic
        fun getSkillPkSeatComponent(): DynamicLoadItem? = null

        @JvmStatic
        fun getDefaultPkSeatComponent(): DynamicLoadItem? = null
    }
}
