/*
 * Robolectric tests for the skill room's bottom bar and its More sheet, as seen by a manager and
 * by a plain user. open seeds the room with enter, starts LiveTemplateActivity with skill-room
 * extras and polls until the bottom container holds an ElvoDexBottomNewComponent with a view.
 * openSheet taps More and finds the sheet by its tag, and tapRow clicks a row of the sheet's list.
 * The manager test covers the button order, a tip shown once, the manager rows, the manager tools
 * and the seat-mode switch. The plain-user test checks that neither those rows nor the tip appear.
 */
package com.yy.dreamer.baseroom.common.channelbottom

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import bottommenu.HostMenuItem
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.android.bubbleview.BubbleTextView
import com.yy.dreamer.bottomsheet.ui.BottomSheetMenuDialog
import com.yy.dreamer.managertool.DorteRexToolsDialogComponent
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.PluginRoomTestBase
import com.yy.mobile.host.HostChannel
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelMoreButton
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import menu.InteractionMenuItem
import menuaction.MenuActionFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BottomBarTest : PluginRoomTestBase() {

    /** Owner 1 and manager 2 (room-server roles), plain user 100. */
    private val seed = """{"topSid":1001,"subSid":2002,"roomId":3003,"seatMode":1,
        "users":[{"uid":1},{"uid":2},{"uid":100}],"seats":[1,0,0,0,0,0,0,0,0],"roles":{"1":2,"2":1}}"""

    /** Opens the skill room as [uid] and waits for the bottom container to load the bar. */
    private fun open(uid: Long): Pair<ActivityController<LiveTemplateActivity>, ElvoDexBottomNewComponent> {
        enter(seed, uid)
        val extras = roomExtras(ZWRoomTagGroupType.PC_SKILL)
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(extras)).setup()
        var bar: ElvoDexBottomNewComponent? = null
        for (i in 0 until 250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            val container = room.get().supportFragmentManager.fragments.filterIsInstance<ElvoDexBottomContainerComponent>().firstOrNull()
            // The as? cast gives null while the bar slot is empty or holds another fragment. The
            // loop waits for the bar's view and not just the fragment, because buttons() calls
            // requireView.
            bar = container?.childFragmentManager?.findFragmentById(R.id.drbase_container_bottom_bar) as? ElvoDexBottomNewComponent
            if (bar?.view != null) break
        }
        assertNotNull(bar)
        idle()
        return room to bar!!
    }

    /**
     * Lists only the root row's direct children, in layout order; views nested inside a button are
     * not listed.
     */
    private fun ElvoDexBottomNewComponent.buttons(): List<View> =
        (requireView() as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) } }

    /** Taps More and returns the sheet it opened. */
    private fun openSheet(room: ActivityController<LiveTemplateActivity>, bar: ElvoDexBottomNewComponent): BottomSheetMenuDialog {
        bar.buttons().first { it is ChannelMoreButton }.performClick()
        idle()
        // Throws if More opened no sheet under BottomSheetMenuDialog.TAG, because the null result
        // cannot be cast.
        return room.get().supportFragmentManager.findFragmentByTag(BottomSheetMenuDialog.TAG) as BottomSheetMenuDialog
    }

    /** Taps the sheet's row at [position]. */
    private fun tapRow(sheet: BottomSheetMenuDialog, position: Int) {
        val list = (sheet.requireView() as LinearLayout).getChildAt(0) as RecyclerView
        // The list is measured and laid out in a 1000×1000 box so that view holders are bound for
        // the positions tapped.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * Turns menu items into comparable ids: a HostMenuItem by its numeric id, any other item by
     * its class's simple name. The lists therefore mix Ints and Strings, such as 27 and
     * "SeatModeActionMenu".
     */
    private fun List<InteractionMenuItem>.ids() = map { if (it is HostMenuItem) it.id else it.javaClass.simpleName }

    /**
     * The last popup window the application showed, or null when none was shown.
     */
    private fun latestPopup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    @Test
    fun aManagerSeesTheManagerRowsTheToolsTipOnceAndTheToolsFromTheSheet() {
        val (room, bar) = open(MANAGER)
        // The bar, in the bottom container's layout: the host's chat input, message, More, a spacer, the mic.
        assertEquals(R.id.drbase_container_bottom_bar, (bar.requireView().parent as View).id)
        assertEquals(listOf("TextView", "ChannelMsgButton", "ChannelMoreButton", "View", "OpenCloseMicButton"), bar.buttons().map { it.javaClass.simpleName })

        // The channel SDK reports the manager's role: the tip points at More, once.
        HostChannel.setRole(MANAGER, 200)
        idle()
        val tip = latestPopup()
        assertTrue(tip.isShowing)
        assertNotNull(tip.contentView.findViewById<BubbleTextView>(R.id.popup_bubble))
        HostChannel.setRole(MANAGER, 230)
        idle()
        // A second role report for the manager makes no new popup: the latest popup is still the
        // first tip.
        assertSame(tip, latestPopup())

        // More opens the skill room's sheet with the manager's rows.
        val sheet = openSheet(room, bar)
        // The top row must start with these four items in this order. The other rows only need to
        // contain ids 27, 13, 37 and 38, in any order.
        assertEquals(listOf(27, "SeatModeActionMenu", 13, MenuActionFactory.MANAGER_TOOL_ITEM), sheet.topRow.ids().take(4))
        assertTrue(sheet.rows.ids().containsAll(listOf(27, 13, 37, 38)))

        // The manager-tool row opens the manager tools and closes the sheet.
        tapRow(sheet, 3)
        assertTrue(room.get().supportFragmentManager.findFragmentByTag("DorteRexToolsComponent") is DorteRexToolsDialogComponent)
        assertNull(room.get().supportFragmentManager.findFragmentByTag(BottomSheetMenuDialog.TAG))

        // The seat-mode row asks for the mode (its cancel text is the host library's); order mode
        // switches the room to it.
        tapRow(openSheet(room, bar), 1)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        dialog.findViewById<View>(R.id.seat_mode_order).performClick()
        // Waits up to about 5 s for the seed's mode 1 to become 2. It checks before each sleep, so
        // a switch that has already happened costs no wait.
        for (i in 0 until 250) {
            if (service.getSeatMode() == 2) break
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(2, service.getSeatMode())
        assertEquals("上座模式已切换", ToastUtil.last())
        room.destroy()
    }

    @Test
    fun aPlainUserGetsNoManagerRowsAndNoTip() {
        val (room, bar) = open(PLAIN)
        HostChannel.setRole(PLAIN, 25)
        idle()
        assertNull(latestPopup())

        val sheet = openSheet(room, bar)
        // The top row must lack 13, 27 and the seat-mode item, and the other rows must lack 13,
        // 27, 37 and 38, all of which the manager saw.
        assertFalse(sheet.topRow.ids().any { it == 13 || it == 27 || it == "SeatModeActionMenu" })
        assertFalse(sheet.rows.ids().any { it == 13 || it == 27 || it == 37 || it == 38 })
        room.destroy()
    }

    companion object {
        /**
         * Uid 2 is the seed's manager, with role 1; uid 100 has no role entry in the seed.
         */
        const val MANAGER = 2L
        const val PLAIN = 100L
    }
}
