package com.yy.dreamer.zensatra.ui.components.useropera

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.dreamer.baseroom.common.centercontrol.UserCenterControlComponent
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.PluginRoomTestBase
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.ui.widget.UserOperaControlView
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import locator.ServiceLocator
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
class UserOperaControlTest : PluginRoomTestBase() {

    /** Owner 1 compères on seat 0, user 11 (charm 99) on seat 1; manager 2; 101 waits; order mode. */
    private val seed = """{"topSid":1001,"subSid":2002,"roomId":3003,"roomType":"PC_SKILL","seatMode":2,
        "users":[{"uid":1},{"uid":2},{"uid":11,"charm":99},{"uid":100},{"uid":101}],
        "seats":[1,11,0,0,0,0,0,0,0],"roles":{"1":2,"2":1},"waitList":[101]}"""

    private lateinit var room: ActivityController<LiveTemplateActivity>

    @After
    fun stop() {
        room.destroy()
    }

    /** Opens the skill room of [seedJson] as [uid] (closing one opened before) and returns its action button once loaded. */
    private fun open(uid: Long, seedJson: String = seed): UserOperaControlView {
        if (::room.isInitialized) room.destroy()
        enter(seedJson, uid)
        room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(ZWRoomTagGroupType.PC_SKILL))).setup()
        for (i in 0 until 250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            room.get().findViewById<UserOperaControlView>(R.id.user_opera_control_view)?.let { idle(); return it }
        }
        throw AssertionError("no action button")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text.toString().takeIf { view.isShown && it.isNotEmpty() })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun centre() = room.get().supportFragmentManager.findFragmentByTag("UserCenterControlComponent") as UserCenterControlComponent

    /** Taps the control centre's row that shows [text]. */
    private fun tapRow(text: String) {
        val row = centre().requireView().findViewById<ViewGroup>(R.id.user_control_row_one)
        (0 until row.childCount).map { row.getChildAt(it) }.first { text in texts(it) }.performClick()
        idle()
    }

    @Test
    fun aManagerOpensTheControlCentreFromTheButtonAndItsRowsAct() {
        val button = open(2L)
        // The manager's button: the control centre, with the wait list's count.
        assertEquals(listOf("控制中心", "1"), texts(button))
        button.performClick()
        idle()
        assertEquals(listOf("老板位", "重置心动值"), texts(centre().requireView()))

        // The boss seat switches on: the first guest seat is the boss seat now.
        tapRow("老板位")
        assertTrue(service.isBoosSeat(2))

        // The charm reset asks first, then clears the seats' charm.
        button.performClick()
        idle()
        assertEquals(99L, service.getCacheSeatListInfo()[1]!!.channelCharm)
        tapRow("重置心动值")
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        for (i in 0 until 100) {
            if (service.getCacheSeatListInfo()[1]!!.channelCharm == 0L) break
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(0L, service.getCacheSeatListInfo()[1]!!.channelCharm)

        // Seated, the manager also gets the down-seat row, which takes them off.
        centre().dismiss()
        service.selfUpToSeat(scope, 3)
        idle()
        button.performClick()
        idle()
        assertEquals(listOf("老板位", "下座", "重置心动值"), texts(centre().requireView()))
        tapRow("下座")
        assertFalse(service.meInSeat())
    }

    @Test
    fun theButtonFollowsTheUsersState() {
        // Logged out: up seat, which asks for the login.
        var button = open(0L)
        assertEquals(listOf("上座"), texts(button))
        val logins = ServiceLocator.get(DreamerNavigationUtilApi::class.java).loginAsked
        button.performClick()
        assertEquals(logins + 1, ServiceLocator.get(DreamerNavigationUtilApi::class.java).loginAsked)

        // A plain user in order mode: up seat joins the wait list, shown with the place in it.
        button = open(100L)
        assertEquals(listOf("上座"), texts(button))
        button.performClick()
        idle()
        assertEquals(listOf("候场中", "2"), texts(button))

        // In free mode up seat sits them; seated, the button takes them off again.
        button = open(100L, seed.replace("\"seatMode\":2", "\"seatMode\":1"))
        button.performClick()
        idle()
        assertEquals(listOf("下座"), texts(button))
        button.performClick()
        idle()
        assertEquals(listOf("上座"), texts(button))

        // The compere's button is hidden.
        button = open(1L)
        assertFalse(button.isShown)
    }
}
