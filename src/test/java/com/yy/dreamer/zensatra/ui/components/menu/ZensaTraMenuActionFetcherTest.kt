/*
 * Checks the rows ZensaTraMenuActionFetcher builds for owner 1, manager 2, compere 5 and plain
 * user 100 across room kinds, and the rows of MiniGameRoomMenuActionFetcher in a mini-game room.
 * Each case calls `enter` with the seed, a uid and optionally a room tag group, then reads a row
 * list. `ids` maps each HostMenuItem to its id and any other action to its class simple name, so
 * expected lists mix numbers and names. `HostRoomInfo.tagTree` is global and is cleared after each
 * test.
 */
package com.yy.dreamer.zensatra.ui.components.menu

import androidx.fragment.app.FragmentActivity
import bottommenu.HostMenuItem
import com.yy.dreamer.minigame.menu.MiniGameRoomMenuActionFetcher
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.zensatra.core.SeatServiceTestBase
import com.yy.mobile.host.HostPluginManager
import com.yy.mobile.host.HostRoomInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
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
import roominfo.RoomTagTreeInfo

@RunWith(RobolectricTestRunner::class)
class ZensaTraMenuActionFetcherTest : SeatServiceTestBase() {

    private lateinit var activity: FragmentActivity
    private val fetcher = ZensaTraMenuActionFetcher()

    /** Owner 1, manager 2, compere 5 (on the compere seat, no role), plain user 100; [pwd] the room's password. */
    private fun room(pwd: String = "") = """{"topSid":1001,"subSid":2002,"roomId":3003,"seatMode":1,"roomPwd":"$pwd",
        "users":[{"uid":1},{"uid":2},{"uid":5},{"uid":100}],
        "seats":[5,0,0,0,0,0,0,0,0],"roles":{"1":2,"2":1}}"""

    @Before
    fun setUp() {
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // Left set, the two-channel tree would change the manager rows of later tests.
        HostRoomInfo.tagTree = null
    }

    private fun List<Any>.ids() = map { if (it is HostMenuItem) it.id else it.javaClass.simpleName }

    @Test
    fun managerRowsOnlyForManagersAndByRoomKind() {
        enter(room(), PLAIN)
        // A plain user gets no manager rows and no operation rows.
        assertEquals(emptyList<Any>(), fetcher.fetchRoomManagerActions(activity).ids())
        assertEquals(emptyList<Any>(), fetcher.fetchOperationActions(activity).ids())

        enter(room(), MANAGER)
        assertEquals(listOf(13, 37, 38), fetcher.fetchRoomManagerActions(activity).ids())
        assertEquals(listOf(27), fetcher.fetchOperationActions(activity).ids())

        // KTV rooms: no seat-lock row.
        enter(room(), MANAGER, ZWRoomTagGroupType.PC_KTV)
        assertEquals(listOf(37, 38), fetcher.fetchRoomManagerActions(activity).ids())

        // UGC room, admin (type 2): lock when the room has no password, change it when it has; the
        // UGC live room has no row 13.
        enter(room(), OWNER, ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE)
        assertEquals(listOf(37, 42, 38, 39), fetcher.fetchRoomManagerActions(activity).ids())
        // Only the password differs from the call above, and the second entry turns from 42 into
        // 43.
        enter(room("1234"), OWNER, ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE)
        assertEquals(listOf(37, 43, 38, 39), fetcher.fetchRoomManagerActions(activity).ids())

        // More channels only when the room has several and the user leads it.
        HostRoomInfo.tagTree = RoomTagTreeInfo(listOf("a", "b"))
        enter(room(), COMPERE)
        // The compere has no role in the seed, yet with the tree set gets exactly row 31.
        assertEquals(listOf(31), fetcher.fetchRoomManagerActions(activity).ids())
    }

    @Test
    fun gameSwitchRowsNeedThePowerAndAreNeverInKtvRooms() {
        enter(room(), COMPERE)
        assertEquals(listOf(12, 44, 14, 27), fetcher.fetchOperationActions(activity).ids())
        // `got` starts as an empty list rather than null, so the later `assertNull` proves the
        // callback itself handed back null for the plain user.
        var got: List<Any>? = emptyList()
        fetcher.fetchGameSwitchActions(activity) { got = it }
        // The game-switch callback keeps only 12 and 14 of the compere's four operation rows.
        assertEquals(listOf(12, 14), got!!.ids())

        enter(room(), COMPERE, ZWRoomTagGroupType.PC_KTV)
        // In a KTV room the compere's operation rows shrink to 27.
        assertEquals(listOf(27), fetcher.fetchOperationActions(activity).ids())

        enter(room(), PLAIN)
        fetcher.fetchGameSwitchActions(activity) { got = it }
        assertNull(got)
    }

    @Test
    fun topRowGivesManagersTheSeatMode() {
        // The rows every role gets at the end of the top row: the manager tool item followed by
        // seven ids.
        val common = listOf(MenuActionFactory.MANAGER_TOOL_ITEM, 24, 26, 25, 0, 2, 4, 1)
        enter(room(), PLAIN)
        assertEquals(common, fetcher.fetchRowOneActions(activity).ids())

        enter(room(), MANAGER)
        // Managers get 27, the seat-mode menu and 13 ahead of the common rows; in KTV, 13 is
        // dropped here as in the manager rows.
        assertEquals(listOf(27, "SeatModeActionMenu", 13) + common, fetcher.fetchRowOneActions(activity).ids())
        enter(room(), MANAGER, ZWRoomTagGroupType.PC_KTV)
        assertEquals(listOf(27, "SeatModeActionMenu") + common, fetcher.fetchRowOneActions(activity).ids())
    }

    @Test
    fun miniGameMenuOpensWithTheSeatItemAndAddsPkTogglesOnlyInTestEnv() {
        enter(room(), PLAIN, ZWRoomTagGroupType.PC_MINI_GAME)
        val mini = MiniGameRoomMenuActionFetcher()
        val rows = mini.fetchInteractionActions(null, activity).ids()
        // A plain user in a mini-game room gets the seat item and the mic toggle first, then 36
        // placed among the ids common to the top row.
        assertEquals(listOf("SkillOperationMenu", "MicToggleAction", 24, 26, 36, 25, 0, 2, 4, 1), rows)

        // `isTestEnv` is global; the finally block puts it back even when the assertion fails, so
        // later cases run outside the test env.
        com.yy.common.util.AppContextHolder.getInstance().isTestEnv = true
        try {
            // Only the tail is compared: in the test env the list ends with two PkToggleMenuAction
            // entries and 41.
            assertEquals(listOf("PkToggleMenuAction", "PkToggleMenuAction", 41),
                mini.fetchInteractionActions(null, activity).ids().takeLast(3))
        } finally {
            com.yy.common.util.AppContextHolder.getInstance().isTestEnv = false
        }

        enter(room(), MANAGER, ZWRoomTagGroupType.PC_MINI_GAME)
        assertEquals(listOf(37, 38), mini.fetchRoomManagerActions(activity).ids())
        assertEquals(listOf(27), mini.fetchOperationActions(activity).ids())
    }

    companion object {
        const val OWNER = 1L
        const val MANAGER = 2L
        const val COMPERE = 5L
        const val PLAIN = 100L
    }
}
