/*
 * Checks how LiveTemplateActivity assembles a room from its launch bundle, with the plugin
 * initialized and channel 1001/2002 joined. Results are read from DynamicLoadManagerWrapper's last
 * config. The tag group comes from the layout JSON in the bundle when that key is present, and
 * otherwise from the GameCenterDispatcher room cache. A RoomInfoUpdateCast of another kind
 * switches the shown room and also lands in the cache. Loads are throttled off the main thread, so
 * each step waits in settle() before asserting, and the opened activity is destroyed after every
 * test.
 */
package com.yy.dreamer.plugin.dreamerbaseroom.template

import android.content.Intent
import android.os.Bundle
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.dreamer.baseroom.common.ElvoDexContainerComponent
import com.yy.dreamer.game.elvodex.components.PcOnlineTop3Component
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.mobile.host.HostChannel
import com.yy.mobile.host.HostPluginManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadManagerWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RoomAssemblyTest {

    @Before
    fun start() {
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
        ShadowLooper.idleMainLooper()
        // The joined channel matches the sids the bundle carries.
        HostChannel.join(1001L, 2002L)
    }

    /**
     * A null layout leaves the layout key out entirely, the case where the room cache decides.
     */
    private fun bundle(type: ZWRoomTagGroupType, layout: String?) = Bundle().apply {
        putLong("channel_sid", 1001L)
        putLong("channel_ssid", 2002L)
        putInt("extra_room_class_type", type.tagGroupId)
        layout?.let { putString("extra_room_layout_config", it) }
    }

    /**
     * Set by open so close can destroy the screen.
     */
    private var room: ActivityController<LiveTemplateActivity>? = null

    /**
     * settle() runs before returning, so the throttled loads have reached the main thread.
     */
    private fun open(extras: Bundle): LiveTemplateActivity =
        Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(extras)).setup().also { room = it }.get().also { settle() }

    /** The room screen closes, so the room's configs release their components. */
    @After
    fun close() {
        room?.destroy()
    }

    /** The loads are throttled (200 ms) on another thread, then posted to the main thread. */
    private fun settle() = repeat(6) {
        // Six rounds of 250 ms, 1.5 s in all. Each sleep outlasts the 200 ms throttle before the
        // looper is drained.
        Thread.sleep(250)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Null until a config has been loaded.
     */
    private fun shownType() = DynamicLoadManagerWrapper.instance.getLastConfig()?.tagGroupType

    @Test
    fun aSkillRoomOpensWithItsComponentsInTheirContainers() {
        val activity = open(bundle(ZWRoomTagGroupType.PC_SKILL, """{"roomType":2,"tagGroupId":1}"""))

        assertEquals(ZWRoomTagGroupType.PC_SKILL, shownType())
        val fragments = activity.supportFragmentManager.fragments
        val room = fragments.single { it is ElvoDexContainerComponent }
        // The skill-room container's view sits in the activity's room container.
        assertEquals(activity.containerFor(com.yy.dreamer.plugin.dreamerbaseroomx.R.id.drbase_container_room), room.view!!.parent)
        // The game areas get their factories' components, in the containers the descriptors name.
        val top3 = fragments.single { it is PcOnlineTop3Component }
        // The parent is compared by its raw id value.
        assertEquals(0x3F06034E, (top3.view!!.parent as android.view.View).id)
    }

    @Test
    fun theRoomKindComesFromTheBundleOrElseFromTheRoomCache() {
        // A skill-room class is read from its layout, by the layout's room type.
        open(bundle(ZWRoomTagGroupType.PC_SKILL, """{"roomType":${RoomType.ROOM_ZHUIYA.value}}"""))
        assertEquals(ZWRoomTagGroupType.PC_SKILL, shownType())
    }

    @Test
    fun withoutTheLayoutKeyTheRoomCacheDecides() {
        // The cache is primed with ROOM_VOICE for 1001/2002 before the room opens. With no layout
        // key this yields PC_KTV, even though the bundle's class type says PC_SKILL.
        GameCenterDispatcher.dispatch(RoomInfoResp(RoomType.ROOM_VOICE.value, 1001L, null, RoomInfoResp.SeatInfo(1001L, 2002L)))
        open(bundle(ZWRoomTagGroupType.PC_SKILL, null))
        assertEquals(ZWRoomTagGroupType.PC_KTV, shownType())
    }

    @Test
    fun aRoomInfoBroadcastOfAnotherKindSwitchesTheRoom() {
        open(bundle(ZWRoomTagGroupType.PC_SKILL, """{"roomType":2,"tagGroupId":1}"""))
        // Pairs the ROOM_ZHUIYA room type with the mini-game tag group.
        val layout = LayoutConfig(RoomType.ROOM_ZHUIYA.value, ZWRoomTagGroupType.PC_MINI_GAME.tagGroupId)
        GameCenterDispatcher.dispatch(RoomInfoUpdateCast(layout.roomType, 1001L, layout, RoomInfoResp.SeatInfo(1001L, 2002L)))
        // The switch goes through the same throttled load, so it also needs settle().
        settle()
        assertEquals(ZWRoomTagGroupType.PC_MINI_GAME, shownType())
        // The cast's layout is also stored in the room cache.
        assertTrue(GameCenterDispatcher.getRoomCache().layoutConfig == layout)
    }
}
