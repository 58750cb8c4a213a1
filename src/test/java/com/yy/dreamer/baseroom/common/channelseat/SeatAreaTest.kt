/*
 * Opens a KTV room screen under Robolectric as user 2 and checks that the common seat area
 * fragment lands in the seat-area container and loads the KTV seat component, whose first seat
 * shows the seeded user 7. It then pre-selects slides through the host's live-slide service. A
 * slide to another KTV room keeps the same seat component, while a slide to a skill room swaps in
 * the skill seat component.
 */
package com.yy.dreamer.baseroom.common.channelseat

import android.content.Intent
import android.view.View
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.yy.dreamer.baseroom.common.ktv.KtvSeatContainerComponent
import com.yy.dreamer.baseroom.common.ktv.seat.KtvSeatView
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.PluginRoomTestBase
import com.yy.dreamer.zensatra.ui.components.channelseat.ZensaTraSeatComponent
import com.yy.mobile.host.HostServices
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SeatAreaTest : PluginRoomTestBase() {

    @Test
    fun aKtvRoomShowsTheKtvSeatsInTheSeatAreaAndASlideToASkillRoomSwapsInItsSeats() {
        enter("""{"topSid":1001,"subSid":2002,"roomId":3003,"roomType":"PC_KTV","seatMode":1,
            "users":[{"uid":2,"nick":"u2"},{"uid":7,"nick":"u7"}],"seats":[7,0,0,0,0,0,0,0,0],"locks":[0,0,0,0,0,0,0,0,0],
            "roles":{},"waitList":[],"inRoom":[2,7]}""", uid = 2L, type = ZWRoomTagGroupType.PC_KTV)
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(ZWRoomTagGroupType.PC_KTV))).setup()
        // The container config loads the common components after its 200 ms throttle.
        var seatArea: ElvoDexSeatContainerComponent? = null
        // Up to 250 rounds of 20 ms, about five seconds, leave room for that throttle. The loop
        // ends without failing, and assertNotNull reports a missing seat area.
        for (i in 0 until 250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            seatArea = room.get().supportFragmentManager.fragments.filterIsInstance<ElvoDexSeatContainerComponent>().firstOrNull()
            if (seatArea != null) break
        }
        assertNotNull(seatArea)
        assertEquals(R.id.drbase_container_seat_area, (seatArea!!.requireView().parent as View).id)
        idle()

        // The seat area loaded the KTV room's seat component into its own layout; it shows the seats.
        fun seats() = seatArea.childFragmentManager.findFragmentById(R.id.drbase_container_seat)
        val ktv = seats() as KtvSeatContainerComponent
        val seatFragment = ktv.childFragmentManager.findFragmentById(R.id.ktv_seat_fragment)!!
        // seats[0] of the seed is 7, so the first KTV seat view holds uid 7.
        assertEquals(7L, seatFragment.requireView().findViewById<KtvSeatView>(R.id.ktv_seat_view_0).currentKtvSeatInfo!!.uid)

        // A slide to a KTV room keeps it; a slide to a skill room puts the skill room's seats in its place.
        HostServices.liveSlide.preSelect(LiveSlideModel("3", "4", roomExtras(ZWRoomTagGroupType.PC_KTV)))
        // No looper idle runs between preSelect and these checks, so keeping or swapping the seat
        // component has to happen within the preSelect call.
        assertSame(ktv, seats())
        HostServices.liveSlide.preSelect(LiveSlideModel("5", "6", roomExtras(ZWRoomTagGroupType.PC_SKILL)))
        assertTrue(seats() is ZensaTraSeatComponent)

        room.destroy()
    }
}
