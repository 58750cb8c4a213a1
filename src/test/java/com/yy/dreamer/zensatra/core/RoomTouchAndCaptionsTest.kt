/*
 * Covers two unrelated behaviours. A touch on the room activity refreshes the seat heartbeat
 * reporter's last-active time, but only while that reporter is running. The typewriter caption
 * reveals a message over time, except that a message marked as its sentence's end shows in full at
 * once. The caption test uses a bare activity and needs no seeded room.
 */
package com.yy.dreamer.zensatra.core

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.dreamer.zensatra.ui.components.channelseat.stt.entity.STTMessageItem
import com.yy.dreamer.zensatra.ui.components.channelseat.stt2.TypewriterTextViewV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RoomTouchAndCaptionsTest : SeatServiceTestBase() {

    private val seed = """{"topSid":1001,"subSid":2002,"roomId":3003,"seatMode":1,
        "users":[{"uid":1},{"uid":100}],"seats":[1,100,0,0,0,0,0,0,0]}"""

    @Test
    fun aSeatedUsersTouchOnTheRoomMarksThemActive() {
        enter(seed, 100L)
        // The reporter is read by reflection from the service's private lowLiveHelper field. It is
        // already reporting because the seed places uid 100 on seat 1.
        val reporter = service.javaClass.getDeclaredField("lowLiveHelper").apply { isAccessible = true }.get(service) as SkillSeatHeartBeatReporter
        assertTrue(reporter.reporting)
        val before = reporter.lastActiveAt
        // The short sleep makes the touch's timestamp strictly later than the earlier one.
        Thread.sleep(5)
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java).setup().get()
        val now = SystemClock.uptimeMillis()
        room.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertTrue(reporter.lastActiveAt > before)

        // Off the seats the reporter stops and touches no longer count.
        reporter.stopReport()
        room.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // Once stopped, the reporter holds 0 and a new touch does not set it again.
        assertEquals(0L, reporter.lastActiveAt)
    }

    @Test
    fun aCaptionTypesOutCharByCharUntilItsSentenceEnds() {
        val screen = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val caption = TypewriterTextViewV2(screen).also { screen.setContentView(it) }
        // A message that is not final shows nothing yet. After 250 ms of main-looper time only its
        // first two characters have appeared.
        caption.updateMessage(STTMessageItem("1", 100L, "小爱", "你好呀", false))
        assertEquals("", caption.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertEquals("你好", caption.text.toString())
        // The sentence ends: the whole text shows at once.
        caption.updateMessage(STTMessageItem("1", 100L, "小爱", "你好呀，欢迎", true))
        // No looper time passes here, so the full text shows immediately.
        assertEquals("你好呀，欢迎", caption.text.toString())
    }
}
