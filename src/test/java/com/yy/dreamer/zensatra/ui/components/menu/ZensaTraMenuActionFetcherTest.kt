package com.yy.dreamer.zensatra.ui.components.menu

import androidx.fragment.app.FragmentActivity
import bottommenu.HostMenuItem
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.dreamer.minigame.menu.MiniGameRoomMenuActionFetcher
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.zensatra.FakeSeatService
import com.yy.dreamer.zensatra.registerDarts
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.host.HostPluginManager
import com.yy.mobile.host.HostRoomInfo
import menuaction.MenuActionFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import roominfo.RoomDetailInfo
import roominfo.RoomTagTreeInfo
import zensatra.ZensaTraService

@RunWith(RobolectricTestRunner::class)
class ZensaTraMenuActionFetcherTest {

    private val seats = FakeSeatService()
    private lateinit var activity: FragmentActivity
    private val fetcher = ZensaTraMenuActionFetcher()

    @Before
    fun setUp() {
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
        registerDarts(ZensaTraService::class.java to seats)
        LoginHelper.login(7L)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        room(RoomType.ROOM_ZHUIYA)
    }

    @After
    fun tearDown() {
        HostRoomInfo.detail = null
        HostRoomInfo.tagTree = null
        LoginHelper.logout()
    }

    private fun room(type: RoomType, tagGroupId: Int = 0) =
        GameCenterDispatcher.dispatch(RoomInfoResp(type.value, 9L, LayoutConfig(type.value, tagGroupId)))

    private fun List<Any>.ids() = map { if (it is HostMenuItem) it.id else it.javaClass.simpleName }

    @Test
    fun managerRowsOnlyForManagersAndByRoomKind() {
        assertEquals(emptyList<Any>(), fetcher.fetchRoomManagerActions(activity).ids())
        assertEquals(emptyList<Any>(), fetcher.fetchOperationActions(activity).ids())

        seats.manager = true
        assertEquals(listOf(13, 37, 38), fetcher.fetchRoomManagerActions(activity).ids())
        assertEquals(listOf(27), fetcher.fetchOperationActions(activity).ids())

        // KTV rooms: no seat-lock row.
        room(RoomType.ROOM_VOICE)
        assertEquals(listOf(37, 38), fetcher.fetchRoomManagerActions(activity).ids())

        // UGC room, admin (type 2): lock when the room has no password, change it when it has.
        room(RoomType.ROOM_ZHUIYA, tagGroupId = 5)
        seats.managerType = 2
        assertEquals(listOf(13, 37, 42, 38, 39), fetcher.fetchRoomManagerActions(activity).ids())
        HostRoomInfo.detail = RoomDetailInfo(9L, true, "room")
        assertEquals(listOf(13, 37, 43, 38, 39), fetcher.fetchRoomManagerActions(activity).ids())

        // More channels only when the room has several and the user leads it.
        HostRoomInfo.tagTree = RoomTagTreeInfo(listOf("a", "b"))
        seats.manager = false
        seats.managerType = 0
        seats.compere = true
        assertEquals(listOf(31), fetcher.fetchRoomManagerActions(activity).ids())
    }

    @Test
    fun gameSwitchRowsNeedThePowerAndAreNeverInKtvRooms() {
        seats.compere = true
        assertEquals(listOf(12, 44, 14, 27), fetcher.fetchOperationActions(activity).ids())
        room(RoomType.ROOM_VOICE)
        assertEquals(listOf(27), fetcher.fetchOperationActions(activity).ids())

        var got: List<Any>? = emptyList()
        fetcher.fetchGameSwitchActions(activity) { got = it }
        assertEquals(listOf(12, 14), got!!.ids())
        seats.compere = false
        fetcher.fetchGameSwitchActions(activity) { got = it }
        assertNull(got)
    }

    @Test
    fun topRowGivesManagersTheSeatMode() {
        val common = listOf(MenuActionFactory.MANAGER_TOOL_ITEM, 24, 26, 25, 0, 2, 4, 1)
        assertEquals(common, fetcher.fetchRowOneActions(activity).ids())

        seats.manager = true
        assertEquals(listOf(27, "SeatModeActionMenu", 13) + common, fetcher.fetchRowOneActions(activity).ids())
        room(RoomType.ROOM_VOICE)
        assertEquals(listOf(27, "SeatModeActionMenu") + common, fetcher.fetchRowOneActions(activity).ids())
    }

    @Test
    fun miniGameMenuOpensWithTheSeatItemAndAddsPkTogglesOnlyInTestEnv() {
        val mini = MiniGameRoomMenuActionFetcher()
        val rows = mini.fetchInteractionActions(null, activity).ids()
        assertEquals(listOf("SkillOperationMenu", "MicToggleAction", 24, 26, 36, 25, 0, 2, 4, 1), rows)

        com.yy.common.util.AppContextHolder.getInstance().isTestEnv = true
        try {
            assertEquals(listOf("PkToggleMenuAction", "PkToggleMenuAction", 41),
                mini.fetchInteractionActions(null, activity).ids().takeLast(3))
        } finally {
            com.yy.common.util.AppContextHolder.getInstance().isTestEnv = false
        }

        seats.manager = true
        assertEquals(listOf(37, 38), mini.fetchRoomManagerActions(activity).ids())
        assertEquals(listOf(27), mini.fetchOperationActions(activity).ids())
    }
}
