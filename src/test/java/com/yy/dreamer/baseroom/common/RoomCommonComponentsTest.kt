/*
 * Robolectric tests for the common components that a room screen loads from the plugin: the side
 * carousel container, which picks a carousel by room kind, and the online top-3 area. setUp
 * initialises a HostPluginManager with PluginEntryPoint and runs the main looper. tearDown
 * terminates the plugin and dispatches a default RoomInfoResp over any room info a test set. The
 * first test opens a full LiveTemplateActivity for a skill room and polls for the components. The
 * second adds the carousel container to a bare activity, drives it with bundles and live-slide
 * pre-selects, and ends by checking that its slide listener is gone.
 */
package com.yy.dreamer.baseroom.common

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.dreamer.baseroom.common.channelcarousel.ElvoDexSideCarouselComponent
import com.yy.dreamer.baseroom.common.channelcarousel.PcSideCarouselContainerComponent
import com.yy.dreamer.game.elvodex.components.PcOnlineTop3Component
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.host.HostChannel
import com.yy.mobile.host.HostPluginManager
import com.yy.mobile.host.HostServices
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RoomCommonComponentsTest {

    private val manager = HostPluginManager(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        manager.initialize(PluginEntryPoint)
        // Runs the tasks that plugin initialisation posted before a test opens any screen.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        manager.terminate(PluginEntryPoint)
        GameCenterDispatcher.dispatch(RoomInfoResp())
    }

    /**
     * Builds a room screen's intent extras: channel 1001/2002 and the kind's tagGroupId, given
     * both as the room class type and inside the layout-config JSON, so the two always agree.
     */
    private fun roomExtras(kind: ZWRoomTagGroupType) = Bundle().apply {
        putLong("channel_sid", 1001L)
        putLong("channel_ssid", 2002L)
        putInt("extra_room_class_type", kind.tagGroupId)
        putString("extra_room_layout_config", "{\"roomType\":2,\"tagGroupId\":${kind.tagGroupId}}")
    }

    /**
     * Reads the text of a fragment whose root view is a TextView; any other root throws
     * ClassCastException.
     */
    private fun Fragment.areaText(): String = (view as TextView).text.toString()

    @Test
    fun theHostOpensASkillRoomAndTheSideAndOnlineAreasShow() {
        // Room info for a skill room with layout config 2 is dispatched before the activity is
        // built, so it is in place when the screen starts.
        GameCenterDispatcher.dispatch(RoomInfoResp(RoomType.ROOM_ZHUIYA.value, 7L, LayoutConfig(2, ZWRoomTagGroupType.PC_SKILL.tagGroupId)))
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(ZWRoomTagGroupType.PC_SKILL))).setup()
        val activity = room.get()
        // The container config loads the common components after its 200 ms throttle.
        var carouselContainer: PcSideCarouselContainerComponent? = null
        // Polls in real time: up to 250 rounds of 20 ms, about 5 s. Each round sleeps, runs the
        // main looper's due tasks and stops once the container is among the activity's fragments.
        // If it never appears, the assertNotNull below fails.
        for (i in 0 until 250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            carouselContainer = activity.supportFragmentManager.fragments.filterIsInstance<PcSideCarouselContainerComponent>().firstOrNull()
            if (carouselContainer != null) break
        }
        assertNotNull(carouselContainer)
        assertNotNull(activity.findViewById(R.id.drbase_container_side_carousel))

        // The carousel container loaded the skill room's carousel into its own layout.
        val carousel = carouselContainer!!.childFragmentManager.findFragmentById(R.id.drbase_side_carousel_layout)
        assertEquals(ElvoDexSideCarouselComponent::class.java, carousel?.javaClass)
        assertEquals("side carousel", carousel!!.areaText())

        // The top area's factory put the online top-3 in, and it follows the channel the user joins.
        val online = activity.supportFragmentManager.fragments.filterIsInstance<PcOnlineTop3Component>().single()
        assertEquals(1057358670, (online.view!!.parent as android.view.View).id)
        // The area's text gains " · 1001/2002" on join and loses it on leave, so the leave event
        // must update the text as well as the join.
        HostChannel.join(1001L, 2002L)
        assertEquals("online top 3 · 1001/2002", online.areaText())
        HostChannel.leaveChannel()
        assertEquals("online top 3", online.areaText())

        room.destroy()
    }

    @Test
    fun theCarouselContainerLoadsForTheBundleKindAndReplacesItOnASlideToAnotherKind() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Adds a fresh container with the given arguments and commits it now, so its view and
        // child carousel exist when open returns.
        fun open(args: Bundle): PcSideCarouselContainerComponent = PcSideCarouselContainerComponent().also {
            it.arguments = args
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        }
        fun PcSideCarouselContainerComponent.carousel() = childFragmentManager.findFragmentById(R.id.drbase_side_carousel_layout)

        // A bundle of no kind loads nothing.
        val none = open(roomExtras(ZWRoomTagGroupType.NONE))
        assertNull(none.carousel())

        // The bundle's kind decides what loads, whatever the room cache says.
        val container = open(roomExtras(ZWRoomTagGroupType.PC_KTV))
        val ktvCarousel = container.carousel()
        assertEquals(ElvoDexSideCarouselComponent::class.java, ktvCarousel?.javaClass)
        // The carousel gets the room class type in its own arguments, here PC_KTV's tagGroupId
        // taken from the bundle.
        assertEquals(ZWRoomTagGroupType.PC_KTV.tagGroupId, ktvCarousel!!.requireArguments().getInt("extra_room_class_type"))

        // A slide to a room of the shown kind keeps the component.
        GameCenterDispatcher.dispatch(RoomInfoResp(RoomType.ROOM_VOICE.value, 8L, LayoutConfig(3, ZWRoomTagGroupType.PC_KTV.tagGroupId)))
        HostServices.liveSlide.preSelect(LiveSlideModel("3", "4", roomExtras(ZWRoomTagGroupType.PC_KTV)))
        assertSame(ktvCarousel, container.carousel())

        // A slide to another kind takes the shown kind's component out and loads the next room's.
        HostServices.liveSlide.preSelect(LiveSlideModel("5", "6", roomExtras(ZWRoomTagGroupType.PC_SKILL)))
        val skillCarousel = container.carousel()
        // The KTV instance is not reused: a new carousel is loaded, and its arguments carry
        // PC_SKILL's tagGroupId from the slide's bundle.
        assertNotSame(ktvCarousel, skillCarousel)
        assertEquals(ZWRoomTagGroupType.PC_SKILL.tagGroupId, skillCarousel!!.requireArguments().getInt("extra_room_class_type"))

        // Once its view is gone, the container no longer follows slides.
        activity.supportFragmentManager.beginTransaction().remove(container).remove(none).commitNow()
        // Both containers are removed, including the NONE one that loaded no carousel. The
        // live-slide service is then left with no listeners, so each container unregisters when it
        // goes.
        assertEquals(emptyList<Any>(), HostServices.liveSlide.listeners())
    }
}
