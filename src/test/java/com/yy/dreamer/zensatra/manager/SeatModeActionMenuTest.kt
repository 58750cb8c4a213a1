/*
 * Tests the seat-mode entry of the bottom menu and its option view. The first test initializes the
 * plug-in and registers a recording StatisticsService through registerDarts. It then checks the
 * item's title and icon, and that the report sent by onCreate is rate-limited across separate
 * instances. The second test builds KtvSeatListener with current mode 2 and records the mode each
 * option tap passes to the binder.
 */
package com.yy.dreamer.zensatra.manager

import android.widget.TextView
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.manager.menu.bottom.KtvSeatListener
import com.yy.dreamer.zensatra.manager.menu.bottom.PermanentWebViewEventBinder
import com.yy.dreamer.zensatra.manager.menu.bottom.SeatModeActionMenu
import com.yy.dreamer.zensatra.core.registerDarts
import com.yy.mobile.host.HostPluginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import statistics.StatisticsService
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SeatModeActionMenuTest {

    @Test
    fun seatModeItemShowsItsTitleAndReportsShowingAtMostOncePer600ms() {
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
        val sent = mutableListOf<String>()
        registerDarts(StatisticsService::class.java to object : StatisticsService {
            override fun sendEventStatistic(eventId: String, key: String, info: String?) {
                sent.add(eventId)
            }
        })

        val item = SeatModeActionMenu()
        assertEquals("上座模式", item.data.menuName)
        assertEquals(R.drawable.drbase_ic_seat_mode_menu, item.data.resId)

        // The looper clock is moved on a second before the first onCreate. The second onCreate, on
        // a new SeatModeActionMenu, sends nothing, so the 600 ms limit is shared across items
        // rather than kept per instance.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        item.onCreate()
        SeatModeActionMenu().onCreate()
        assertEquals(listOf("60132778"), sent)
        // After 700 ms, past the 600 ms limit, the same item reports again.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS)
        item.onCreate()
        assertEquals(listOf("60132778", "60132778"), sent)
    }

    @Test
    fun seatModeOptionsMarkTheCurrentModeAndReportThePickedOne() {
        val picked = mutableListOf<Int>()
        // Mode 2 marks the order option as selected and the free option not. Tapping free and then
        // order passes 1 and then 2 to the binder, whatever the current mode is.
        val options = KtvSeatListener(RuntimeEnvironment.getApplication(), 2, object : PermanentWebViewEventBinder {
            override fun onClick(mode: Int) {
                picked.add(mode)
            }
        })
        val free = options.findViewById<TextView>(R.id.seat_mode_free)
        val order = options.findViewById<TextView>(R.id.seat_mode_order)

        assertEquals("自由上座", free.text)
        assertFalse(free.isSelected)
        assertTrue(order.isSelected)
        free.performClick()
        order.performClick()
        assertEquals(listOf(1, 2), picked)
    }
}
