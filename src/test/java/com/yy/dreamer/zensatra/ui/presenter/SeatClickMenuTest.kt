/*
 * Opens the skill room's LiveTemplateActivity as a chosen uid over the seeded room and drives the
 * seat menu through the UI. open enters the seed, builds the activity and polls until the nested
 * seat grid has a view. tap clicks a seat found by its resource name, and menuRows and tapRow read
 * and click the latest AlertDialog by its texts. Outcomes are checked against service, server and
 * recording helpers such as ToastUtil and ProfileService. Each test opens one room and stop
 * destroys it.
 */
package com.yy.dreamer.zensatra.ui.presenter

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import bottommenu.HostMenuItem
import bottommenu.MenuClickCallback
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.dreamer.obbevia.inviteseat.RoomInviteUpSeatDialogComponent
import com.yy.dreamer.obbevia.roomlock.UgcLockRoomDialog
import com.yy.dreamer.obbevia.roomlock.UgcUnlockRoomDialog
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.PluginRoomTestBase
import com.yy.dreamer.zensatra.ui.components.menu.ZensaTraMenuActionFetcher
import com.yy.dreamer.zensatra.ui.components.channelseat.ZensaTraSeatComponent
import com.yy.dreamer.baseroom.common.channelseat.ElvoDexSeatContainerComponent
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.core.room.utils.ProfileService
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.ui.components.roomtagselector.NewRoomTagSelectorComponent
import com.yy.mobile.plugin.fennero.ui.components.roomtagselector.ShowRoomTagSelectorEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SeatClickMenuTest : PluginRoomTestBase() {

    /** Owner 1 compères on seat 0; manager 2; plain users 100 and 101; seat 8 (position 7) is locked. */
    private val seed = """{"topSid":1001,"subSid":2002,"roomId":3003,"roomType":"PC_SKILL","seatMode":1,
        "users":[{"uid":1},{"uid":2,"nick":"m2"},{"uid":100,"nick":"u100"},{"uid":101,"nick":"u101"}],
        "seats":[1,0,0,0,0,0,0,0,0],"locks":[0,0,0,0,0,0,0,1,0],"roles":{"1":2,"2":1}}"""

    /**
     * Every test calls open, so this is set by the time stop runs.
     */
    private lateinit var room: ActivityController<LiveTemplateActivity>

    @After
    fun stop() {
        room.destroy()
    }

    /** Opens the skill room as [uid] and returns its seat grid once loaded. */
    private fun open(uid: Long, seedJson: String = seed): ZensaTraSeatComponent {
        enter(seedJson, uid)
        room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(ZWRoomTagGroupType.PC_SKILL))).setup()
        // Polls up to 250 times, sleeping 20 ms each time (about five seconds), idling the main
        // looper until the grid nested in ElvoDexSeatContainerComponent's child fragment manager
        // has a view. It then idles once more and returns the grid, or throws when time runs out.
        for (i in 0 until 250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            val area = room.get().supportFragmentManager.fragments.filterIsInstance<ElvoDexSeatContainerComponent>().firstOrNull()
            val seats = area?.childFragmentManager?.findFragmentById(R.id.drbase_container_seat) as? ZensaTraSeatComponent
            if (seats?.view != null) { idle(); return seats }
        }
        throw AssertionError("no seat grid")
    }

    /** Taps seat [i] (0 = the compere's) of the grid. */
    private fun ZensaTraSeatComponent.tap(i: Int) {
        // The seat view id is looked up by name at run time; for example, tap(3) clicks
        // skill_room_seat_3.
        requireView().findViewById<View>(resources.getIdentifier("skill_room_seat_$i", "id", requireContext().packageName)).performClick()
        idle()
    }

    /**
     * Collects non-empty TextView texts depth-first in layout order, so a menu reads as its header
     * followed by its rows.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotEmpty() })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The rows of the seat menu open now. */
    private fun menuRows(): List<String> = texts(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView).filter { it != "取消" }

    /** Taps the row of the list dialog on top that shows [text]. */
    private fun tapRow(text: String) {
        // Returns the first TextView whose text equals text exactly. The !! fails the test when no
        // such row is shown.
        fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView)!!.performClick()
        // About one second of sleeping and idling, so the request a row sends and the server's
        // reply both land before the caller asserts.
        for (i in 0 until 50) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
    }

    @Test
    fun aPlainUserTakesAnEmptySeatFromItsMenuAndIsToldALockedOneIsLocked() {
        // Plain user 100 taps the empty seat 3; its menu holds only the header and up seat, and
        // taking it gives 100 seat order 3.
        val seats = open(100L)
        seats.tap(3)
        assertEquals(listOf("3号座", "上座"), menuRows())
        tapRow("上座")
        assertEquals(3, service.getSeatOrder(100L))

        // Seat 7 is locked in the seed, so the tap shows a toast instead of a menu. Clearing first
        // keeps last() from returning an older toast.
        ToastUtil.clearShown()
        seats.tap(7)
        assertEquals("该座位已锁定", ToastUtil.last())
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun aManagersMenuFollowsTheSeatsLockAndModeAndEachRowActs() {
        // For manager 2, an unlocked empty seat offers up seat, invite and lock. Once the seat is
        // locked, up seat gives way to unlock and unlock-and-sit.
        val seats = open(2L)
        seats.tap(2)
        assertEquals(listOf("2号座", "上座", "邀请上座", "锁定座位"), menuRows())
        tapRow("锁定座位")
        assertTrue(server.isLocked(2))

        seats.tap(2)
        assertEquals(listOf("2号座", "解锁座位", "解锁并上座", "邀请上座"), menuRows())
        tapRow("解锁座位")
        assertFalse(server.isLocked(2))

        // Unlock-and-sit takes the manager to the seat.
        seats.tap(7)
        // Seat 7 starts locked in the seed; this one row both unlocks it and puts uid 2 on it.
        tapRow("解锁并上座")
        assertFalse(server.isLocked(7))
        assertEquals(2L, server.seatUid(7))

        // In order mode a locked seat offers no unlock-and-sit.
        enterOrderMode()
        seats.tap(4)
        tapRow("锁定座位")
        seats.tap(4)
        assertEquals(listOf("4号座", "解锁座位", "邀请上座"), menuRows())
    }

    private fun enterOrderMode() {
        // Feeds the fake server a request that sets seatMode to 2; the seed's free mode is 1.
        server.onRequest(1, 6288, 1406, mapOf("seatMode" to 2))
        idle()
    }

    @Test
    fun anInvitedUserAcceptsOrRefusesTheInvite() {
        val seats = open(2L)
        // The invite row opens the host's page of the room's users not seated; picking one invites them.
        seats.tap(5)
        tapRow("邀请上座")
        // The invite list names the room's users not on a seat by nick. Owner 1, on seat 0, is
        // left out.
        assertEquals(listOf("邀请上座", "m2", "u100", "u101"), menuRows())
        tapRow("u101")

        // The invited user, once logged in, gets the invite; accepting seats them on the seat.
        LoginHelper.login(101L)
        idle()
        var invite = room.get().supportFragmentManager.findFragmentByTag("RoomInviteUpSeatDialogComponent") as RoomInviteUpSeatDialogComponent
        assertEquals(listOf("邀请上座", "来自m2的邀请", "接受"), texts(invite.requireView()))
        invite.requireView().findViewById<View>(R.id.btn_ok).performClick()
        for (i in 0 until 50) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        assertEquals(101L, server.seatUid(5))

        // Refused, an invite seats nobody and is gone.
        LoginHelper.login(2L)
        seats.tap(6)
        tapRow("邀请上座")
        tapRow("u100")
        LoginHelper.login(100L)
        idle()
        invite = room.get().supportFragmentManager.findFragmentByTag("RoomInviteUpSeatDialogComponent") as RoomInviteUpSeatDialogComponent
        invite.requireView().findViewById<View>(R.id.iv_close).performClick()
        for (i in 0 until 50) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        assertEquals(0L, server.seatUid(6))
    }

    @Test
    fun thePcRoomsCompatOpensTheTagSelectorAndTheAnchorsPage() {
        open(100L)
        EventBus.getDefault().post(ShowRoomTagSelectorEvent())
        idle()
        assertTrue(room.get().supportFragmentManager.findFragmentByTag("NewRoomTagSelectorComponent") is NewRoomTagSelectorComponent)

        // An anchor update about the user opens its page; one about another user does not.
        SmartFlyper.getInstance().broadcast(1, 6388, 3101, """{"uid":101,"mobilePage":"yymobile://anchor/other"}""")
        SmartFlyper.getInstance().broadcast(1, 6388, 3101, """{"uid":100,"mobilePage":"yymobile://anchor/grade"}""")
        idle()
        assertEquals("yymobile://anchor/grade", ProfileService.opened.last())
    }

    @Test
    fun theUgcLockRowsOpenTheLockDialogs() {
        open(1L)
        // Menu items 42 and 43 are clicked directly as owner 1. Both dialogs use the tag
        // UgcLockRoomDialog, so the first is dismissed before the second is opened.
        HostMenuItem(42).onClick(room.get(), MenuClickCallback { })
        idle()
        assertTrue(room.get().supportFragmentManager.findFragmentByTag("UgcLockRoomDialog") is UgcLockRoomDialog)
        (room.get().supportFragmentManager.findFragmentByTag("UgcLockRoomDialog") as UgcLockRoomDialog).dismiss()
        idle()
        HostMenuItem(43).onClick(room.get(), MenuClickCallback { })
        idle()
        assertTrue(room.get().supportFragmentManager.findFragmentByTag("UgcLockRoomDialog") is UgcUnlockRoomDialog)
    }

    @Test
    fun theOwnersLiveRowInAUgcSkillRoomTurnsTheLiveOnOnceConfirmedAndOff() {
        // Inserts "ugcRoom":true into the seed after seatMode.
        open(1L, seed.replace("\"seatMode\":1,", "\"seatMode\":1,\"ugcRoom\":true,"))
        // The actions are fetched anew on each call, and single fails unless exactly one item with
        // id 45 or 46 is present. The item's id shows which way the live row acts now.
        fun liveRow() = ZensaTraMenuActionFetcher().fetchOperationActions(room.get()).filterIsInstance<HostMenuItem>().single { it.id == 45 || it.id == 46 }
        liveRow().also { assertEquals(45, it.id) }.onClick(room.get(), MenuClickCallback { })
        idle()
        // Id 45 acts only after its confirmation dialog is accepted, while id 46 acts at once, and
        // the row then returns to 45.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("开启成功", ToastUtil.last())
        liveRow().also { assertEquals(46, it.id) }.onClick(room.get(), MenuClickCallback { })
        idle()
        assertEquals("关闭成功", ToastUtil.last())
        assertEquals(45, liveRow().id)
    }
}
