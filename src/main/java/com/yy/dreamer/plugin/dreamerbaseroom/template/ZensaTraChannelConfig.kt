/*
 * Registers the skill-room features: bottom-sheet menu fetchers keyed by room type and by tag
 * group, one top component for each pairing of the SKILL and PC room types with three PC tag
 * groups, a user card class, and a view factory under a string key. It also says yes to the PK
 * view and passes bundles through unchanged. When no tag group is given, it tries to recover one
 * from the room-info cache, using the sid and ssid of the current slide data.
 */
package com.yy.dreamer.plugin.dreamerbaseroom.template

import roominfo.RoomInfoApi
import android.os.Bundle
import app.room.config.RoomFeatureConfig
import com.duowan.mobile.basemedia.watchlive.newslide.IChannelModelCenter
import com.yy.dreamer.baseroom.common.menu.ElvoDexMenuActionFetcher
import com.yy.dreamer.bottomsheet.ui.BottomSheetMenuRegistry
import com.yy.dreamer.minigame.menu.MiniGameRoomMenuActionFetcher
import com.yy.dreamer.zensatra.manager.user.ZensaTraUserCard
import com.yy.dreamer.zensatra.manager.user.UserCardViewFactory
import com.yy.dreamer.zensatra.ui.components.menu.ZensaTraMenuActionFetcher
import com.yy.dreamer.zensatra.ui.components.seltadex.SkillEmojiTopComponent
import com.yy.mobile.plugin.fennero.core.api.ChannelApiRegistry
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import locator.ServiceLocator

/**
 * 技能房的频道配置
 */
class ZensaTraChannelConfig : RoomFeatureConfig {

    /**
     * PC and SKILL room types share one ElvoDexMenuActionFetcher class. Tag groups are keyed
     * separately, and each registration builds its own instance.
     */
    override fun initializeConfig() {
        BottomSheetMenuRegistry.MenuRegistryHolder.typeFetchers.put(ZWRoomType.PC, ElvoDexMenuActionFetcher())
        BottomSheetMenuRegistry.MenuRegistryHolder.typeFetchers.put(ZWRoomType.SKILL, ElvoDexMenuActionFetcher())
        BottomSheetMenuRegistry.MenuRegistryHolder.tagFetchers.put(ZWRoomTagGroupType.PC_SKILL, ZensaTraMenuActionFetcher())
        BottomSheetMenuRegistry.MenuRegistryHolder.tagFetchers.put(ZWRoomTagGroupType.PC_KTV, ZensaTraMenuActionFetcher())
        BottomSheetMenuRegistry.MenuRegistryHolder.tagFetchers.put(
            ZWRoomTagGroupType.PC_MINI_GAME,
            MiniGameRoomMenuActionFetcher()
        )

        // The same SkillEmojiTopComponent class is put for all six pairs of room type (SKILL, PC)
        // and tag group (PC_SKILL, PC_KTV, PC_MINI_GAME). Each call fetches the API from
        // CoreApiManager again rather than reusing one reference.
        CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java).putTopComponent(
            ZWRoomType.SKILL,
            ZWRoomTagGroupType.PC_SKILL,
            SkillEmojiTopComponent::class.java
        )
        CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java).putTopComponent(
            ZWRoomType.SKILL,
            ZWRoomTagGroupType.PC_KTV,
            SkillEmojiTopComponent::class.java
        )
        CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java).putTopComponent(
            ZWRoomType.SKILL,
            ZWRoomTagGroupType.PC_MINI_GAME,
            SkillEmojiTopComponent::class.java
        )

        CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java).putTopComponent(
            ZWRoomType.PC,
            ZWRoomTagGroupType.PC_SKILL,
            SkillEmojiTopComponent::class.java
        )
        CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java).putTopComponent(
            ZWRoomType.PC,
            ZWRoomTagGroupType.PC_KTV,
            SkillEmojiTopComponent::class.java
        )
        CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java).putTopComponent(
            ZWRoomType.PC,
            ZWRoomTagGroupType.PC_MINI_GAME,
            SkillEmojiTopComponent::class.java
        )
        // The user card is handed over as a class, not as an instance.
        CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java).setZensaTraUserCard(
            ZensaTraUserCard::class.java
        )
        // The factory is registered under the plain string key KEY_SKILL, so it is found only by
        // that exact spelling.
        ChannelApiRegistry.register("KEY_SKILL", UserCardViewFactory())
    }

    /**
     * Rooms using this config always allow the PK view.
     */
    override fun isSupportShowPKView(): Boolean {
        return true
    }

    /**
     * Returns the same Bundle object it is given, with nothing added or removed.
     */
    override fun processBundle(data: Bundle): Bundle {
        return data
    }
    /**
     * A non-null type is returned as is. With null, the tag group comes from the room-info cache,
     * and if the cache has no entry, null is still returned, so callers must handle a null result.
     */
    override fun preLoadComponentByBundle(type: ZWRoomTagGroupType?): ZWRoomTagGroupType? {
        var type1 = type
        if (type == null) {
            Logger.info(
                "YomiFunApiImpl",
                "preLoadComponentByBundle null try loadSlideData"
            )
            val slideData =
                ServiceLocator.getCore(IChannelModelCenter::class.java).loadSlideData()
            val sid = slideData.sid
            val ssid = slideData.ssid
            Logger.info(
                "YomiFunApiImpl",
                "preLoadComponentByBundle null try loadSlideData, sid: " + sid + ", ssid: " + ssid
            )
            // The lookup gives a pair. Only its second element, the tag group type, is used, and
            // the room type in the first element is ignored.
            val infoType = ServiceLocator.getCore(
                RoomInfoApi::class.java
            ).getRoomTypeAndGroupTypeByCache(
                StringUtils.orEmpty(sid),
                StringUtils.orEmpty(ssid)
            )
            if (infoType != null) {
                type1 = infoType.second
            }
        }
        return type1
    }

}
