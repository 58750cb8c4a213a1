/*
 * Opens a mini-game room screen under Robolectric as user 100 and checks its seat list, its web
 * game, swipe blocking while the user is in a game, and the follow guide. start() sets up the host
 * plugin manager and clears today's guide count. cacheRoomInfo() puts the room's info, with its
 * game, into the host's room cache. openRoom() does so before building the screen, then polls
 * until the seat component inside the pendant component has a view. middle() finds the middle
 * wrapper that holds the game, and the follow-guide tests set their config through Publess and
 * advance the main looper's clock to reach its timings.
 */
package com.yy.dreamer.minigame

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import atmessage.AtMessageEvent
import roomdetail.RoomDetailInfoEvent
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.core.minigame.MiniGameState
import com.yy.dreamer.minigame.hongyun.HongYunWebGameFragment
import com.yy.dreamer.minigame.middle.MiniGameMiddleWrapperComponent
import com.yy.dreamer.minigame.quavidex.MiniGameRoomQuaviDexComponent
import com.yy.dreamer.minigame.seat.MiniGameRoomSeatComponent
import com.yy.dreamer.minigame.seat.MiniSollaTorAdapter
import com.yy.dreamer.minigame.seat.SollaTorView
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.SeatServiceTestBase
import com.yy.mobile.EventCenter
import com.yy.mobile.host.HostPluginManager
import com.yy.mobile.host.HostServices
import com.yy.mobile.host.MiniGameEngine
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser
import androidx.fragment.app.FragmentActivity
import com.example.configcenter.Publess
import com.yy.dreamer.zensatra.core.follow.FollowCenter
import com.yy.dreamer.zensatra.ui.components.follow.viewmodel.FollowViewModel
import com.yy.mobile.lifecycle.ViewModelAccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.yy.android.bubbleview.BubbleTextView
import com.yy.common.util.TimeUtil
import com.yy.dreamer.mmkv.CommonKVStore
import event.Toast as FollowMade
import focus.PluginDialogService
import locator.ServiceLocator
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MiniGameRoomTest : SeatServiceTestBase() {

    /** Compere 1 on seat 0, 11 on seat 1, 100 on seat 3, seat 8 locked; a web game (vendor 2). */
    private val seed = """{"topSid":1001,"subSid":2002,"roomId":3003,"roomType":"PC_MINI_GAME","seatMode":1,
        "users":[{"uid":1,"nick":"主持"},{"uid":11,"nick":"声优"},{"uid":100,"nick":"小爱"}],
        "seats":[1,11,0,100,0,0,0,0,0],"locks":[0,0,0,0,0,0,0,0,1],"roles":{"1":2},"gameId":7,"gameSp":2}"""

    @Before
    fun start() {
        // The plugin entry point is set up before any screen opens, and the idle runs what its
        // setup posted.
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
        ShadowLooper.idleMainLooper()
        // Each test starts a day with no follow guide shown yet.
        CommonKVStore.instance.kv.putInt("kv_anchor_follow_guide_count_" + TimeUtil.getDayString(System.currentTimeMillis()), 0)
    }

    /** The host's room cache gets the room's info, with [game]. */
    private fun cacheRoomInfo(game: RoomInfoResp.RoomSubInfo?) {
        val layout = LayoutConfig(RoomType.ROOM_ZHUIYA.value, ZWRoomTagGroupType.PC_MINI_GAME.tagGroupId)
        // The seat info's 1001 and 2002 match the seed's topSid and subSid, and the room id comes
        // from the test server.
        GameCenterDispatcher.dispatch(RoomInfoResp(layout.roomType, server.roomId, layout, RoomInfoResp.SeatInfo(1001L, 2002L), game))
    }

    /**
     * Searches the activity's fragments and their direct children only; single() fails unless
     * exactly one wrapper is found.
     */
    private fun ActivityController<LiveTemplateActivity>.middle() = get().supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments + it }.filterIsInstance<MiniGameMiddleWrapperComponent>().single()

    /** The room screen, opened as the host does, and its seat component once its view is made. */
    private fun openRoom(game: RoomInfoResp.RoomSubInfo? = RoomInfoResp.RoomSubInfo(7, 2)): Pair<ActivityController<LiveTemplateActivity>, MiniGameRoomSeatComponent> {
        val type = ZWRoomTagGroupType.PC_MINI_GAME
        // The room's info (with its game) is in the host's room cache as the room screen opens.
        cacheRoomInfo(game)
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(type))).setup()
        var seats: MiniGameRoomSeatComponent? = null
        // Each of up to 100 rounds sleeps 20 ms of real time and advances the looper's clock 50
        // ms, running what is due, so at most about five seconds of room time pass.
        for (i in 0 until 100) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val pendants = room.get().supportFragmentManager.fragments.filterIsInstance<MiniGameRoomQuaviDexComponent>().firstOrNull()
            // The seat component is a child of the pendant component, found by its tag.
            seats = pendants?.childFragmentManager?.findFragmentByTag("MiniGameRoomSeatComponent") as? MiniGameRoomSeatComponent
            if (seats?.view != null) break
        }
        idle()
        return room to seats!!
    }

    @Test
    fun aMiniGameRoomShowsItsSeatsAndWebGameAtsALongPressedUserAndBlocksSwipingWhileTheUserPlays() {
        enter(seed, 100L, ZWRoomTagGroupType.PC_MINI_GAME)
        val (room, seats) = openRoom()
        val view = seats.requireView()
        val list = view.findViewById<RecyclerView>(R.id.mini_game_seat_recycler)
        // The list is measured and laid out at 2000 by 200 so that the view holders looked up
        // below exist.
        list.measure(0, 0); list.layout(0, 0, 2000, 200)
        val adapter = list.adapter as MiniSollaTorAdapter
        // Seat 0 is its own view; the list holds seats 1 to 8; the locked seat 8 shows its lock.
        assertTrue(view.findViewById<View>(R.id.mini_game_room_seat_0) is SollaTorView)
        // Seats 1 to 8 of the seed are 11, 0, 100, 0, 0, 0, 0, 0; seat 0 is not in the list.
        assertEquals(listOf(11L, 0L, 100L, 0L, 0L, 0L, 0L, 0L), adapter.data.map { it.uid })
        // Position 7 is seat 8, the locked one.
        assertEquals(View.VISIBLE, (list.findViewHolderForAdapterPosition(7)!!.itemView as SollaTorView).seatLockView.visibility)

        // A long press on seat 1 @s its user in the chat.
        val ats = mutableListOf<AtMessageEvent>()
        val sub = EventCenter.getInstance().observe(AtMessageEvent::class.java).subscribe { ats += it }
        // Position 0 is seat 1, uid 11, whose seed nick goes into the @.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        // The subscription is disposed before the checks so later events are not collected.
        sub.dispose()
        assertEquals(listOf(AtUser(11L, "声优")), ats.single().users)

        // The middle container holds the web game of the room's game.
        val game = room.middle().childFragmentManager.findFragmentById(R.id.dvr_mini_game_fl) as HongYunWebGameFragment
        // The game id 7 and vendor 2 of RoomSubInfo(7, 2) go into the web game's URL.
        assertTrue(game.requireArguments().getString("yyweburl")!!.contains("gameId=7&gameSp=2"))

        // Swiping to another room is off while the user is in the game (idle, preparing or playing).
        for (state in MiniGameState.values()) {
            // Each state blocks swiping and null frees it again, checked one state at a time.
            MiniGameEngine.setState(100L, state)
            assertFalse(HostServices.liveSlide.canSwipe)
            MiniGameEngine.setState(100L, null)
            assertTrue(HostServices.liveSlide.canSwipe)
        }
        room.destroy()
    }

    @Test
    fun aGameThatComesWithTheRoomDetailAfterTheRoomOpensIsLoaded() {
        enter(seed, 100L, ZWRoomTagGroupType.PC_MINI_GAME)
        // The cache holds no game as the room opens; the game only arrives afterwards.
        val (room, _) = openRoom(game = null)
        try {
            cacheRoomInfo(RoomInfoResp.RoomSubInfo(7, 2))
            // The detail event carries the seed's topSid and subSid and is posted after the cache
            // already holds the game.
            EventCenter.getInstance().post(RoomDetailInfoEvent(1001L, 2002L))
            idle()
            assertTrue(room.middle().childFragmentManager.findFragmentById(R.id.dvr_mini_game_fl) is HongYunWebGameFragment)
        } finally {
            room.destroy()
        }
    }

    @Test
    fun aLockedFirstSeatShowsItsLock() {
        // The seed is changed so that seat 0 is empty and locked; each replacement matches only
        // the start of its array.
        enter(seed.replace("\"seats\":[1,", "\"seats\":[0,").replace("\"locks\":[0,", "\"locks\":[1,"), 100L, ZWRoomTagGroupType.PC_MINI_GAME)
        val (room, seats) = openRoom()
        // Seat 0 is its own view outside the list, so its lock is checked there.
        assertEquals(View.VISIBLE, seats.requireView().findViewById<SollaTorView>(R.id.mini_game_room_seat_0).seatLockView.visibility)
        room.destroy()
    }

    /**
     * The qualifiers give a tablet-sized screen at hdpi density.
     */
    @Test
    @Config(qualifiers = "w720dp-h1280dp-hdpi")
    fun onATabletTheAnchorGuideShowsOverTheSeatsAndALongPressOnASeatFollowsItsUser() {
        // The anchor guide may show once a day and comes after the popup_time of 3.
        Publess.putConfig("dreamer", "followGuideConf", """{"attention_guide_config":{"anchor_guide":{"popup_limit":1,"popup_time":3,"popup_show_time":60}}}""")
        // Seat 1's user (the anchor) is 12, whom no other test follows.
        enter(seed.replace("[1,11,", "[1,12,"), 100L, ZWRoomTagGroupType.PC_MINI_GAME)
        val (room, seats) = openRoom()
        val layer = room.get().findViewById<ViewGroup>(R.id.drp_follow_guide_container)
        val list = seats.requireView().findViewById<RecyclerView>(R.id.mini_game_seat_recycler)
        val seat1 = (list.adapter as MiniSollaTorAdapter).getViewByPosition(0, R.id.dvr_game_seat_view)!!
        // No guide shows before its time.
        assertEquals(0, layer.childCount)

        // The anchor is not followed: after the config's 3 seconds the guide's bubble shows over the room, pointing at seat 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val bubble = layer.getChildAt(0) as BubbleTextView
        assertEquals("长按关注，带回\n家一起打游戏", bubble.text.toString())
        assertSame(seat1, bubble.arrowTo)

        // A long press on seat 1 follows its user through the host's follow service (no @ in the chat): the host is told,
        // the follow's tip plays over the room and goes, and the bubble fades.
        val told = mutableListOf<Any>()
        val sub = EventCenter.getInstance().observe(FollowMade::class.java).subscribe { told += it }
        val ats = EventCenter.getInstance().observe(AtMessageEvent::class.java).subscribe { told += it }
        val tips = mutableListOf<View>()
        // Every view added to the layer from here on is recorded, so the follow tip is caught even
        // after it is removed.
        layer.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { tips += child }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        // Three seconds let the tip play and go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        sub.dispose(); ats.dispose()
        // Exactly one event arrived and it is the follow toast, so the long press posted no
        // AtMessageEvent this time.
        assertTrue(told.single() is FollowMade)
        // The follow reached the dialog service, whose focus status for uid 12 is now 1.
        assertEquals(1, ServiceLocator.get(PluginDialogService::class.java).getFocusStatus(12L).blockingFirst().data!!.status)
        assertEquals(listOf("已关注"), tips.map { (it as TextView).text.toString() })
        // The tip was added and removed again, leaving only the bubble, which is hidden.
        assertEquals(listOf<View>(bubble), (0 until layer.childCount).map { layer.getChildAt(it) })
        assertEquals(View.GONE, bubble.visibility)
        room.destroy()
    }

    @Test
    fun theFollowGuideComesAfterTheTimeFollowCenterSetsOncePerDay() {
        // The anchor guide comes after 2 seconds, at most once a day. The room guide's 600 seconds
        // lie beyond any wait in this test.
        Publess.putConfig("dreamer", "followGuideConf", """{"attention_guide_config":{"enable":true,
            "anchor_guide":{"popup_limit":1,"popup_time":2,"popup_show_time":1},"room_guide":{"popup_limit":1,"popup_time":600}}}""")
        // FollowCenter starts watching the config before the room is entered.
        FollowCenter.observePublessState()
        enter(seed, 100L, ZWRoomTagGroupType.PC_MINI_GAME)
        // The anchor (seat 1's user) is not followed: the guide comes after about 2 seconds.
        val guide = ViewModelAccess.of(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()).get(FollowViewModel::class.java)
        // 1.5 seconds is short of the 2-second delay, so nothing has been emitted yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(guide.anchorGuideFlow.replayCache.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Another 2 seconds, 3.5 in all, pass the delay, and one true is emitted.
        assertEquals(listOf(true), guide.anchorGuideFlow.replayCache)
        // Once a day: another room screen's guide does not come again.
        val again = ViewModelAccess.of(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()).get(FollowViewModel::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // Four seconds give the second view model more than the delay, but with the popup_limit of
        // 1 already used today its cache stays empty.
        assertTrue(again.anchorGuideFlow.replayCache.isEmpty())
    }
}
