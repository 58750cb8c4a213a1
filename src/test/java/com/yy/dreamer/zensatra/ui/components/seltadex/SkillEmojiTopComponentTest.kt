/*
 * Mounts SkillEmojiTopComponent in a bare FragmentActivity after entering the seeded room as a
 * chosen uid, and checks which items its top row holds. Each check builds a fresh activity through
 * showRow and reads the row's InteractionMenuAdapter data, so the row reflects the seat, the host
 * feature flag and the role at that moment. HostFeatures.openCloseMic and RoomRoleChecker.roles
 * are global; the second test changes them and tearDown puts them back.
 */
package com.yy.dreamer.zensatra.ui.components.seltadex

import adminrole.AdminRolesEvent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import bottommenu.HostMenuItem
import com.yy.dreamer.bottomsheet.action.MicToggleAction
import com.yy.dreamer.bottomsheet.adapter.InteractionMenuAdapter
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.SeatServiceTestBase
import com.yy.mobile.EventBus
import com.yy.mobile.host.HostFeatures
import com.yy.mobile.host.HostPluginManager
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import menu.RoomRoleChecker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SkillEmojiTopComponentTest : SeatServiceTestBase() {

    /** Owner 1 on the compere seat, manager 2 on position 1, plain user 100 off the seats. */
    private val room = """{"topSid":1001,"subSid":2002,"roomId":3003,"seatMode":1,
        "users":[{"uid":1},{"uid":2},{"uid":100}],"seats":[1,2,0,0,0,0,0,0,0],"roles":{"1":2,"2":1}}"""

    @Before
    fun setUp() {
        // Runs before enter in each test, so the plugin is initialized on the fresh application
        // before any room state or component exists.
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
    }

    @After
    fun tearDown() {
        HostFeatures.openCloseMic = true
        RoomRoleChecker.roles.clear()
    }

    /**
     * commitNow attaches the fragment synchronously, and idleMainLooper then runs its posted work,
     * so the adapter is filled before the row is looked up.
     */
    private fun showRow(): RecyclerView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SkillEmojiTopComponent()).commitNow()
        ShadowLooper.idleMainLooper()
        return activity.findViewById(R.id.recycle_row_one)
    }

    /**
     * Gives each entry a comparable key: a HostMenuItem becomes its id and any other action its
     * class name. A seated manager's row therefore reads [40, "MicToggleAction", 29, 10].
     */
    private fun RecyclerView.rows(): List<Any> =
        (adapter as InteractionMenuAdapter).data.map { if (it is HostMenuItem) it.id else it.javaClass.simpleName }

    @Test
    fun seatedManagerGetsTheFullTopRow() {
        enter(room, 2L)

        val row = showRow()

        // Uid 2 sits on position 1 with role 1 in the seed, so all four items show, laid out in a
        // five-span grid.
        assertEquals(listOf(40, MicToggleAction::class.java.simpleName, 29, 10), row.rows())
        assertEquals(5, (row.layoutManager as androidx.recyclerview.widget.GridLayoutManager).spanCount)
        assertTrue(ChannelStatsUtil.reported.contains("0028"))
    }

    @Test
    fun rowFollowsSeatFeatureAndRole() {
        // Off the seat: the default item and the mic toggle only.
        enter(room, 100L)
        assertEquals(listOf(40, MicToggleAction::class.java.simpleName), showRow().rows())

        // The host app without open/close mic: no toggle; seated: the seat item.
        HostFeatures.openCloseMic = false
        service.selfUpToSeat(scope, null)
        idle()
        val row = showRow()
        assertEquals(listOf(40, 29), row.rows())

        // A channel manager role (told by the role event) adds the BGM item.
        RoomRoleChecker.roles[100L] = RoomRoleChecker.MANAGER
        EventBus.getDefault().post(AdminRolesEvent())
        // Asserted on the row built before, with no new showRow, so the added item must come from
        // the role event reaching the component already shown.
        assertEquals(listOf(40, 29, 10), row.rows())
    }
}
