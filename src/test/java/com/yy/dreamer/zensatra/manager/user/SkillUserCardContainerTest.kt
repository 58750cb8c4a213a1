/*
 * Checks which manage rows a user card shows for the viewer's role, and that the owner's first row
 * makes the target a manager. cardAs enters the inline room as the viewer, builds a bare
 * FragmentActivity, creates the card for the target and opens its manager dialog. rows reads the
 * text of each managerList child, in order, for comparison.
 */
package com.yy.dreamer.zensatra.manager.user

import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.zensatra.core.SeatServiceTestBase
import com.yy.dreamer.usercard.usercard.UserCardView
import com.yy.mobile.host.HostPluginManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import usercardstyle.BottomItemStyle

@RunWith(RobolectricTestRunner::class)
class SkillUserCardContainerTest : SeatServiceTestBase() {

    /** Owner 1 on the compere seat, manager 2, plain users 100 and 101 off the seats. */
    private val room = """{"topSid":1001,"subSid":2002,"roomId":3003,"seatMode":1,
        "users":[{"uid":1},{"uid":2},{"uid":100},{"uid":101}],"seats":[1,0,0,0,0,0,0,0,0],"roles":{"1":2,"2":1}}"""

    @Before
    fun setUp() {
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
    }

    /** [viewer]'s card of [target] with its manage rows shown. */
    private fun cardAs(viewer: Long, target: Long): UserCardView {
        enter(room, viewer)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = SkillUserCardContainer(target, true, false, null)
        val view = card.createView(activity, BottomItemStyle.BottomItemStyleOther)
        card.showManagerDialog()
        idle()
        return view
    }

    private fun UserCardView.rows() = managerList.children.map { (it as TextView).text.toString() }.toList()

    @Test
    fun theOwnerAloneGetsTheManagerControlAndNamesAManagerWithIt() {
        val plainRows = listOf("抱上座位", "禁止发言", "禁止打字", "踢出房间")
        // Plain user 101 gets one row, manager 2 gets the four plain rows, and owner 1 gets those
        // same rows with the manager row in front.
        assertEquals(listOf("抱上座位"), cardAs(101L, 100L).rows())
        assertEquals(plainRows, cardAs(2L, 100L).rows())
        val card = cardAs(1L, 100L)
        assertEquals(listOf("设为房管") + plainRows, card.rows())

        // The first row is the manager control. Clicking it should set 100's role on the server to
        // 1, the same value the seed gives manager 2.
        card.managerList.getChildAt(0).performClick()
        val deadline = System.currentTimeMillis() + 3000
        // This loop only sleeps and does not idle, waiting up to three seconds for the server
        // side. The next loop only idles, for up to three more seconds, until the broadcast
        // reaches the seat service.
        while (server.roleOf(100L) != 1 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(1, server.roleOf(100L))
        // The role-change broadcast reaches the seat service on the main thread.
        while (!service.userIsManager(100L) && System.currentTimeMillis() < deadline + 3000) idle()
        assertEquals(true, service.userIsManager(100L))
    }
}
