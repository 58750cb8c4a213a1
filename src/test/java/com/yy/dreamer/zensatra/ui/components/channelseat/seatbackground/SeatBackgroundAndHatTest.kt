/*
 * Opens a skill room and checks two seat decorations. The first is the background component around
 * the compere seat (seat order 0), which follows room background change events after a throttle.
 * The second is a seat decorator's hat-transition animation. `start` initialises the plugin,
 * enters as 100, builds the activity, and polls until both the order-0 seat position and the
 * background fragment exist. `stop` destroys the activity and terminates the plugin so each test
 * begins from a fresh room.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat.seatbackground

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.opensource.svgaplayer.SVGAImageView
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.zensatra.core.SeatServiceTestBase
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatDecorator
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatView
import com.yy.mobile.EventBus
import com.yy.mobile.host.HostPluginManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundChangeEventArgs
import com.yy.mobile.plugin.fennero.core.lantaren.grabhat.GrabHatManager
import com.yy.mobile.roomserver.HostRoom
import io.reactivex.android.plugins.RxAndroidPlugins
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import roominfo.RoomDetailInfo

@RunWith(RobolectricTestRunner::class)
class SeatBackgroundAndHatTest : SeatServiceTestBase() {

    private val manager = HostPluginManager(RuntimeEnvironment.getApplication())

    private val seed = """{"topSid":1001,"subSid":2002,"roomId":3003,"roomType":"PC_SKILL","seatMode":1,
        "users":[{"uid":1},{"uid":100}],"seats":[1,0,0,0,0,0,0,0,0],"roles":{"1":2}}"""

    private lateinit var room: ActivityController<LiveTemplateActivity>

    @Before
    fun start() {
        // The background's throttle hands its loads to the real main thread.
        RxAndroidPlugins.reset()
        manager.initialize(PluginEntryPoint)
        ShadowLooper.idleMainLooper()
        enter(seed, 100L)
        room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(ZWRoomTagGroupType.PC_SKILL))).setup()
        // Bounded polling, at most 250 rounds of 20 ms; if the loop runs out, the tests fail on
        // the `!!` of the missing value.
        for (i in 0 until 250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            // Both are needed later: the order-0 position gives the expected margin, and the
            // fragment holds the views under test.
            if (service.getSeatPositionByOrder(0) != null && background() != null) break
        }
        idle()
    }

    @After
    fun stop() {
        room.destroy()
        manager.terminate(PluginEntryPoint)
    }

    /**
     * Returns null until the activity's fragment manager holds the background component.
     */
    private fun background() = room.get().supportFragmentManager.fragments.filterIsInstance<SkillZeroSeatBackgroundComponent>().firstOrNull()

    /** Waits out the background's 700 ms throttle. */
    private fun settle() {
        // 60 rounds of 20 ms sleep about 1.2 s, over the 700 ms throttle, idling the main looper
        // each round so the delayed load runs.
        for (i in 0 until 60) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
    }

    @Test
    fun theCompereSeatsBackgroundShowsAtItsSeatAndFollowsTheRoomsBackground() {
        // The URL is written straight onto `HostRoom.roomDetail`; the event that follows only
        // signals a change, carrying a non-empty string.
        HostRoom.roomDetail!!.roomBg = RoomDetailInfo.RoomBg().apply { zeroseatUrl = "https://bg.example/zero.png" }
        EventBus.getDefault().post(RoomBackgroundChangeEventArgs("changed"))
        settle()
        val root = background()!!.requireView() as ViewGroup
        val image = root.getChildAt(0) as ImageView
        val zero = service.getSeatPositionByOrder(0)!!
        // 300 dp in pixels. The image is centred on the seat's top edge, so its top margin is
        // `zero.top` minus half the height: with density 1 and a top of 400 it is 250.
        val bgHeight = (300 * RuntimeEnvironment.getApplication().resources.displayMetrics.density).toInt()
        assertEquals(zero.top - bgHeight / 2, (image.layoutParams as FrameLayout.LayoutParams).topMargin)

        // The animated background is an SVGA animation over the same place.
        HostRoom.roomDetail!!.roomBg.bgZeroseatActiveUrl = "https://bg.example/zero.svga"
        EventBus.getDefault().post(RoomBackgroundChangeEventArgs("changed"))
        settle()
        // Setting the active URL replaces the static image with an SVGA view at index 0 rather
        // than adding one, so the child count stays 1.
        assertTrue(root.getChildAt(0) is SVGAImageView)
        assertEquals(1, root.childCount)

        // An empty background clears it.
        EventBus.getDefault().post(RoomBackgroundChangeEventArgs(""))
        settle()
        assertEquals(0, root.childCount)
    }

    @Test
    fun aSeatWhoseHatChangedPlaysTheTransitionOnce() {
        // Seat 1 is empty in the seed; the decorator is built directly on its view.
        val seat = room.get().findViewById<View>(room.get().resources.getIdentifier("skill_room_seat_1", "id", room.get().packageName)) as SkillSeatView
        val decorator = SkillSeatDecorator(seat)
        // The transition URL is set on GrabHatManager before any hat info, so the decorator has an
        // animation to load.
        ServiceLocator.get(GrabHatManager::class.java).hatTransitionSvga = "https://hat.example/change.svga"
        // With `changed = false` the transition view stays hidden even though the URL is set. Only
        // `changed = true` shows it, set to one loop and animating.
        decorator.setHatInfo("小王子", changed = false)
        idle()
        assertTrue(seat.mHatTransSvgaView!!.visibility != View.VISIBLE)
        decorator.setHatInfo("大王子", changed = true)
        idle()
        assertEquals(View.VISIBLE, seat.mHatTransSvgaView!!.visibility)
        assertEquals(1, seat.mHatTransSvgaView!!.loops)
        assertTrue(seat.mHatTransSvgaView!!.isAnimating)
    }
}
