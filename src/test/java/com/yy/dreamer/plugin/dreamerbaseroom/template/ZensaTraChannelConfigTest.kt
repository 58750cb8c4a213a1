/*
 * Checks that the skill-room registrations are made when a room opens, not when the plugin is
 * initialized. Before the activity starts there is no skill-room menu fetcher and nothing under
 * "KEY_SKILL". After a PC_SKILL room opens, the more-sheet fetchers are set per room type and tag
 * group, the emoji top component is set for every type and group, and the user card and card view
 * factory are available. The room is destroyed before the plugin is terminated.
 */
package com.yy.dreamer.plugin.dreamerbaseroom.template

import android.content.Intent
import android.os.Bundle
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.dreamer.baseroom.common.menu.ElvoDexMenuActionFetcher
import com.yy.dreamer.bottomsheet.ui.BottomSheetMenuRegistry
import com.yy.dreamer.minigame.menu.MiniGameRoomMenuActionFetcher
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.zensatra.manager.user.UserCardViewFactory
import com.yy.dreamer.zensatra.manager.user.ZensaTraUserCard
import com.yy.dreamer.zensatra.ui.components.menu.ZensaTraMenuActionFetcher
import com.yy.dreamer.zensatra.ui.components.seltadex.SkillEmojiTopComponent
import com.yy.mobile.host.HostPluginManager
import com.yy.mobile.plugin.fennero.core.api.ChannelApiRegistry
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.ylink.bridge.CoreApiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ZensaTraChannelConfigTest {

    @Test
    fun openingARoomRegistersTheSkillRoomMenusEmojiTopAndUserCard() {
        val manager = HostPluginManager(RuntimeEnvironment.getApplication())
        manager.initialize(PluginEntryPoint)
        ShadowLooper.idleMainLooper()
        val menus = BottomSheetMenuRegistry.MenuRegistryHolder
        // These two lookups are null before any room exists, which shows the later registrations
        // come from opening the room.
        assertNull(menus.fetcherFor(ZWRoomType.SKILL, ZWRoomTagGroupType.PC_SKILL))
        assertNull(ChannelApiRegistry.get("KEY_SKILL"))

        // The same channel and skill-room layout bundle the room tests use.
        val extras = Bundle().apply {
            putLong("channel_sid", 1001L)
            putLong("channel_ssid", 2002L)
            putInt("extra_room_class_type", ZWRoomTagGroupType.PC_SKILL.tagGroupId)
            putString("extra_room_layout_config", "{\"roomType\":2,\"tagGroupId\":1}")
        }
        // setup() creates, starts and resumes the room; the drain then runs the posted
        // registration work.
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(extras)).setup()
        ShadowLooper.idleMainLooper()

        // The more-sheet: the skill-room menu for skill and KTV rooms, the mini-game one for
        // mini-game rooms, the common one for a PC or skill room of no tag group.
        assertTrue(menus.fetcherFor(ZWRoomType.SKILL, ZWRoomTagGroupType.PC_SKILL) is ZensaTraMenuActionFetcher)
        assertTrue(menus.fetcherFor(ZWRoomType.SKILL, ZWRoomTagGroupType.PC_KTV) is ZensaTraMenuActionFetcher)
        assertTrue(menus.fetcherFor(ZWRoomType.PC, ZWRoomTagGroupType.PC_MINI_GAME) is MiniGameRoomMenuActionFetcher)
        // A PC room with no tag group falls back to the common ElvoDex fetcher.
        assertTrue(menus.fetcherFor(ZWRoomType.PC, null) is ElvoDexMenuActionFetcher)

        // The seat-emoji panel's top row, for both room types of each tag group.
        val seltaDex = CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java)
        // Two room types by three tag groups gives six lookups, all expected to return the same
        // component class.
        for (type in listOf(ZWRoomType.SKILL, ZWRoomType.PC)) {
            for (tag in listOf(ZWRoomTagGroupType.PC_SKILL, ZWRoomTagGroupType.PC_KTV, ZWRoomTagGroupType.PC_MINI_GAME)) {
                assertEquals(SkillEmojiTopComponent::class.java, seltaDex.getTopComponent(type, tag))
            }
        }

        // The user card, and the card view factory the host finds under "KEY_SKILL".
        assertEquals(ZensaTraUserCard::class.java, CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java).getZensaTraUserCard())
        // The host looks the card view factory up by this string key.
        assertTrue(ChannelApiRegistry.get("KEY_SKILL") is UserCardViewFactory)

        // The room goes first, then the plugin is terminated.
        room.destroy()
        manager.terminate(PluginEntryPoint)
    }
}
