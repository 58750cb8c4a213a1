/*
 * Opens a video skill room as a manager and checks its anchor seat. A manager can take the empty
 * anchor seat, and video mode can be left only once that seat is empty again. The room extras,
 * including a layout config with video on, are built by hand. The activity is polled up to 250
 * times, 20 ms apart, until the seat component appears. That component lives inside the seat
 * container's child fragments, so it is looked up through the container.
 */
package com.yy.dreamer.weldazo

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.dreamer.baseroom.common.channelseat.ElvoDexSeatContainerComponent
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.weldazo.widget.SkillBelmeRioView
import com.yy.dreamer.zensatra.core.PluginRoomTestBase
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class VideoSkillRoomTest : PluginRoomTestBase() {

    /** A video room with its anchor seat empty; 2 is a manager, 7 sits on seat 1. */
    private val seed = """{"topSid":1001,"subSid":2002,"roomId":3003,"roomType":"PC_SKILL","video":true,"seatMode":1,
        "users":[{"uid":2,"nick":"u2"},{"uid":7,"nick":"u7"}],"seats":[0,7,0,0,0,0,0,0,0],"roles":{"2":1}}"""

    @Test
    fun aVideoRoomShowsItsAnchorSeatWhichAManagerTakesOrLeavesVideoModeFrom() {
        // Uid 2 has role 1 in the seed, which makes it a manager.
        enter(seed, uid = 2L)
        val extras = Bundle().apply {
            putLong("channel_sid", 1001L)
            putLong("channel_ssid", 2002L)
            putInt("extra_room_class_type", ZWRoomTagGroupType.PC_SKILL.tagGroupId)
            putString("extra_room_layout_config", "{\"roomType\":2,\"tagGroupId\":1,\"video\":true}")
        }
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(extras)).setup().get()
        var seats: WeldaZoSeatComponent? = null
        for (i in 0 until 250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            // The seat component is a child of ElvoDexSeatContainerComponent inside
            // drbase_container_seat, so the top-level fragment list does not contain it.
            seats = room.supportFragmentManager.fragments.filterIsInstance<ElvoDexSeatContainerComponent>().firstOrNull()
                ?.childFragmentManager?.findFragmentById(R.id.drbase_container_seat) as? WeldaZoSeatComponent
            if (seats != null) break
        }
        // One more idle lets the seat views bind the seeded state before they are read.
        idle()
        assertTrue(room.supportFragmentManager.fragments.any { it is WeldaZoSeatContainerComponent })
        assertTrue(room.supportFragmentManager.fragments.any { it is WeldaZoExtraComponent })
        val anchor = seats!!.requireView().findViewById<SkillBelmeRioView>(R.id.skill_room_seat_0)
        // The anchor seat starts empty, so its empty layout is showing.
        assertEquals(View.VISIBLE, anchor.emptyLayout!!.visibility)

        // The manager takes the empty anchor seat from it.
        anchor.btnUpSeat!!.performClick()
        idle()
        // Anchor seat 0 now holds uid 2, and the empty layout gives way to the anchor's name.
        assertEquals(2L, server.seatUid(0))
        assertEquals(View.GONE, anchor.emptyLayout!!.visibility)
        assertEquals("u2", anchor.anchorName!!.text.toString())

        // Video mode is left only from an empty anchor seat.
        anchor.btnQuitVideoMode!!.performClick()
        assertTrue(server.video)
        // The manager leaves the anchor seat, after which the same button does turn video off.
        service.selfDownSeat(scope)
        idle()
        anchor.btnQuitVideoMode!!.performClick()
        idle()
        assertFalse(server.video)
    }
}
