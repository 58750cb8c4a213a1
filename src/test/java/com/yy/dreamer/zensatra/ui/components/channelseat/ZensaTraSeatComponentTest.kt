/*
 * Opens a skill room seeded with compere 1 on seat 0, user 7 on seat 2 and the viewer 100 on seat
 * 3. It finds the seat component inside the seat container and checks nicknames, live seat updates
 * and what a tap on each kind of seat does. Seat views are looked up by the resource name
 * `skill_room_seat_<index>`. That index is 0-based, while seat orders sent to the room server are
 * 1-based.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat

import android.content.Intent
import app.model.resource.SeatIndexEvent
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.dreamer.baseroom.common.channelseat.ElvoDexSeatContainerComponent
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.PluginRoomTestBase
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatView
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.host.HostSeltaDexApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ZensaTraSeatComponentTest : PluginRoomTestBase() {

    /** Compere 1 on seat 0, user 7 on seat 2; the viewer 100 sits on seat 3. */
    private val seed = """{"topSid":1001,"subSid":2002,"roomId":3003,"roomType":"PC_SKILL","seatMode":1,
        "users":[{"uid":1,"nick":"u1"},{"uid":7,"nick":"u7"},{"uid":11,"nick":"u11"},{"uid":100,"nick":"u100"}],
        "seats":[1,0,7,100,0,0,0,0,0],"locks":[0,0,0,0,0,0,0,0,0],"roles":{"1":2},"waitList":[],"inRoom":[1,7,11,100]}"""

    private fun openSkillRoom(): ZensaTraSeatComponent {
        enter(seed, uid = 100L)
        val extras = roomExtras(ZWRoomTagGroupType.PC_SKILL)
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(extras)).setup()
        // The container config loads the common components after its 200 ms throttle.
        var seatArea: ElvoDexSeatContainerComponent? = null
        // Polls up to 250 times at 20 ms, about five seconds, idling the main looper each round.
        // If the container never appears, `seatArea` stays null and the `!!` below throws.
        for (i in 0 until 250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            seatArea = room.get().supportFragmentManager.fragments.filterIsInstance<ElvoDexSeatContainerComponent>().firstOrNull()
            if (seatArea != null) break
        }
        idle()
        // The seat component is whatever fragment the container's child manager holds at
        // `drbase_container_seat`; the cast throws if it is another type.
        return seatArea!!.childFragmentManager.findFragmentById(R.id.drbase_container_seat) as ZensaTraSeatComponent
    }

    /** [uid] takes seat [position] through the room server, as the seat service's request does. */
    private fun sit(uid: Long, position: Int) {
        // Saves the current login so the request is sent as `uid` and the viewer is logged back in
        // afterwards.
        val me = LoginHelper.getUid()
        LoginHelper.login(uid)
        // The seat order is `position + 1`: `sit(11, 5)` sends seatOrder 6, which the component
        // shows at index 5.
        server.onRequest(1, 6288, 1400, mapOf("ssid" to server.subSid, "seatOrder" to position + 1, "uid" to uid))
        LoginHelper.login(me)
        idle()
    }

    private fun ZensaTraSeatComponent.seat(i: Int): SkillSeatView =
        requireView().findViewById(resources.getIdentifier("skill_room_seat_$i", "id", requireContext().packageName))

    @Test
    fun aSkillRoomShowsItsSeatsFollowsThemAndAnswersTaps() {
        val seats = openSkillRoom()
        assertEquals("u1", seats.seat(0).nickTextView!!.text.toString())
        // An empty seat shows its 1-based number label instead of a nickname, so index 1 reads as
        // seat 1.
        assertEquals("1号座", seats.seat(1).nickTextView!!.text.toString())
        assertEquals("u7", seats.seat(2).nickTextView!!.text.toString())

        // A user taking a seat through the room server shows on it.
        sit(11L, 5)
        assertEquals("u11", seats.seat(5).nickTextView!!.text.toString())

        // An empty seat posts its 1-based number.
        val clicks = mutableListOf<SeatIndexEvent>()
        // The subscription is made before the tap; the event arrives without an idle call, so it
        // is in `clicks` when the assertion runs.
        subscriptions += EventCenter.getDefault().observe(SeatIndexEvent::class.java).subscribe { clicks += it }
        seats.seat(6).performClick()
        // Tapping index 6 posts `SeatIndexEvent(7)`, the same +1 shift as in `sit`.
        assertEquals(listOf(SeatIndexEvent(7)), clicks)

        // Another user's seat opens their card; the user's own seat the seat-emoji panel.
        seats.seat(2).performClick()
        idle()
        // The card is found by the tag `UserCard` in the seat component's parent manager and
        // carries the tapped user's uid as the long argument `uid`.
        val card = seats.parentFragmentManager.findFragmentByTag("UserCard")
        assertNotNull(card)
        assertEquals(7L, card!!.requireArguments().getLong("uid"))
        // Seat 3 holds the viewer 100 themself, so this tap opens the panel tagged
        // `HostSeltaDexApi.SeltaDexPanel.TAG` rather than a card.
        seats.seat(3).performClick()
        idle()
        assertNotNull(seats.parentFragmentManager.findFragmentByTag(HostSeltaDexApi.SeltaDexPanel.TAG))
    }
}
