/*
 * Checks four room-screen features as they appear in LiveTemplateActivity: the greet float button,
 * the free-gift tip, the game-card button with its cooldown and queue entry, and the web-game
 * panel. Each test opens a room from the inline seed through open(), which enters as a given user,
 * builds the activity with roomExtras and finds components by fragment type. The plug-in entry
 * point is initialized before each test, ahead of any room. Timers are driven by advancing the
 * main looper by set durations, and waitFor polls up to three seconds for results that come from
 * the server.
 */
package com.yy.dreamer.zensatra.floatbutton

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.app.AlertDialog
import android.net.ConnectivityManager
import android.view.ViewGroup
import android.webkit.WebView
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.webgame.WebGameComponent
import com.yy.mobile.EventCenter
import gameevent.WebGameGotoEvent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowAlertDialog
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.dreamer.baseroom.common.gamecard.PcSendGameCardComponent
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.FreeJalraVikComponent
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.SeatServiceTestBase
import com.yy.mobile.host.HostCoreDelegate
import com.yy.mobile.host.HostPluginManager
import com.yy.mobile.host.HostRoomInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftService
import com.yy.mobile.plugin.fennero.core.freegift.FreeRalmeNo
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchPlugin
import com.yy.mobile.plugin.fennero.ui.game.ChannelSendGameCardComponent
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import gamequeue.GameQueuePlugin
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import roominfo.RoomDetailInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GreetGiftTipGameCardTest : SeatServiceTestBase() {

    /** Compere 1 on seat 0, 100 on seat 1, 101 off the seats. */
    private val seed = """{"topSid":1001,"subSid":2002,"roomId":3003,"seatMode":1,
        "users":[{"uid":1},{"uid":100},{"uid":101}],"seats":[1,100,0,0,0,0,0,0,0],"roles":{"1":2}}"""

    /**
     * Runs before each test: the entry point is initialized before enter and the activity, then
     * the main looper is drained so that work posted during initialization has already run.
     */
    @Before
    fun start() {
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Polls up to 250 rounds of 20 ms for a PcSendGameCardComponent fragment with a view, treating
     * it as the sign that the room's components are built, then idles once more for delayed work.
     * It returns the controller even if the wait ran out.
     */
    private fun open(uid: Long, kind: ZWRoomTagGroupType = ZWRoomTagGroupType.PC_SKILL): ActivityController<LiveTemplateActivity> {
        enter(seed, uid, kind)
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(kind))).setup()
        for (i in 0 until 250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            if (room.get().supportFragmentManager.fragments.any { it is PcSendGameCardComponent && it.view != null }) break
        }
        idle()
        return room
    }

    /**
     * single() throws when there is no fragment of the type or more than one, so each lookup also
     * checks that the component was added exactly once.
     */
    private inline fun <reified T> ActivityController<LiveTemplateActivity>.component(): T =
        get().supportFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * Sleeps and idles until check holds or three seconds pass. It never fails on its own, so the
     * assertion after each call is what reports a timeout.
     */
    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 3000
        while (!check() && System.currentTimeMillis() < deadline) { Thread.sleep(10); idle() }
    }

    @Test
    fun theGreetButtonShowsToASeatedUserWithTheUnreadGreetingsAndOpensTheGreetPage() {
        // 101, off the seats, has no greet button until they sit.
        val room = open(101L)
        val greet = room.component<PcGreetFloatButtonComponent>()
        val count = greet.requireView().findViewById<TextView>(R.id.drbase_greet_text)
        assertEquals(View.INVISIBLE, greet.requireView().visibility)
        // Seats 2 to 8 of the seed are empty, so selfUpToSeat with no index lets the service pick
        // a free seat for 101; the button is then expected to turn visible.
        service.selfUpToSeat(scope, null)
        waitFor { greet.requireView().visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, greet.requireView().visibility)
        // After two server.greet calls the badge should read 2. Opening the greet page is counted
        // by HostCoreDelegate.videoGreetOpened and is expected to reset the badge to 0.
        server.greet(101L)
        server.greet(1L)
        waitFor { count.text == "2" }
        assertEquals("2", count.text)
        greet.requireView().findViewById<View>(R.id.drbase_greet_floating_view).performClick()
        idle()
        assertEquals(1, HostCoreDelegate.videoGreetOpened)
        assertEquals("0", count.text)
        room.destroy()

        // In a mini-game room a seated user has none.
        val other = open(101L, ZWRoomTagGroupType.PC_MINI_GAME)
        service.selfUpToSeat(scope, null)
        // With a check that is never true, waitFor runs the full three seconds, giving the
        // mini-game room every chance to show the button before asserting that it stays invisible.
        waitFor { false }
        assertEquals(View.INVISIBLE, other.component<PcGreetFloatButtonComponent>().requireView().visibility)
        other.destroy()
    }

    @Test
    fun theFreeGiftTipShowsOnceADayPerUserForFiveSeconds() {
        val gifts = ServiceLocator.get(FreeGiftService::class.java)
        // User 100 receives the first task while in the room. The tip shows its text and hides
        // after five seconds of looper time, and a second task on the same day keeps it hidden.
        var room = open(100L)
        var tip = room.component<FreeJalraVikComponent>().requireView().findViewById<TextView>(R.id.tv_free_gift_tips)
        gifts.receive(FreeRalmeNo("送你一个免费礼物"))
        idle()
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals("送你一个免费礼物", tip.text)
        // Advancing the main looper by five seconds runs the tip's hide timer, so the tip is
        // expected to be GONE afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(View.GONE, tip.visibility)
        // A second task the same day shows nothing.
        gifts.receive(FreeRalmeNo("再送一个"))
        idle()
        assertEquals(View.GONE, tip.visibility)
        room.destroy()

        // Another user gets the task the host keeps as the room opens, once.
        room = open(101L)
        tip = room.component<FreeJalraVikComponent>().requireView().findViewById<TextView>(R.id.tv_free_gift_tips)
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals("再送一个", tip.text)
        room.destroy()
    }

    @Test
    fun theGameCardCoolsDownAfterASendAndTheRoomsGameCanBeQueuedFor() {
        val room = open(100L)
        val cardView = room.component<PcSendGameCardComponent>().requireView()
        val card = cardView.findViewById<TextView>(R.id.pc_send_game_card)
        assertEquals("游戏名片", card.text)
        // Tapping the card and then the ChannelSendGameCardComponent's view performs the send,
        // after which the label carries a five-second countdown.
        card.performClick()
        idle()
        room.component<ChannelSendGameCardComponent>().requireView().performClick()
        idle()
        assertEquals("游戏名片 5s", card.text)
        // A tap during the countdown only shows the too-fast toast. Three and then two more
        // seconds of looper time step the label to 2s and then back to the plain title.
        card.performClick()
        assertEquals("发送太快啦，请等待一会后重试", ToastUtil.last())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("游戏名片 2s", card.text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("游戏名片", card.text)

        // The room's game (a queued game, cloud game switch off) can be queued for.
        HostRoomInfo.detail!!.gameProps = RoomDetailInfo.GameProps().apply { id = 9L; name = "王者"; appStatus = 1; type = 1 }
        // The enterGame switch is set to false and the game props make it a queued game. With
        // that, the join button is expected to be visible and the play button not, and a tap on
        // join records id 9 in GameQueuePlugin.joined.
        ServiceLocator.get(SwitchPlugin::class.java).setSwitchConfig("enterGame", false)
        val join = cardView.findViewById<TextView>(R.id.pc_join_cloud_game)
        assertEquals(View.VISIBLE, join.visibility)
        join.performClick()
        assertEquals(listOf(9L), ServiceLocator.get(GameQueuePlugin::class.java).joined)
        assertNotEquals(View.VISIBLE, cardView.findViewById<View>(R.id.pc_play_cloud_game).visibility)
        room.destroy()
    }

    @Test
    fun theWebGamePanelAsksToMinimizeOrQuitOnBackAndOpensNothingOffline() {
        val room = open(100L)
        val web = room.component<WebGameComponent>()
        val panel = web.requireView().findViewById<ViewGroup>(R.id.bottom_relative_layout)
        // Posting WebGameGotoEvent loads the URL into a WebView that becomes the panel's first
        // child, and the panel is shown at translationY 0.
        EventCenter.getDefault().post(WebGameGotoEvent("https://game.example/game.html"))
        idle()
        val page = panel.getChildAt(0) as WebView
        assertEquals("https://game.example/game.html", page.url)
        assertEquals(0f, panel.translationY)

        // Back asks: minimize keeps the game's page, quit blanks it; either closes the panel.
        assertTrue(room.get().backToComponents())
        // While the panel is open, backToComponents returns true and raises the dialog. After
        // minimize it returns false, the page keeps its URL, and a further goto event does not
        // load the new URL.
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("仅支持在房间内游戏最小化", shadowOf(ask).message)
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(room.get().backToComponents())
        assertEquals("https://game.example/game.html", page.url)
        EventCenter.getDefault().post(WebGameGotoEvent("https://game.example/other.html"))
        idle()
        assertEquals("https://game.example/game.html", page.url)
        room.get().backToComponents()
        // The negative button quits: the page is blanked to about:blank and the panel closes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("about:blank", page.url)

        // A view made again (the component detached and attached) takes the same page back.
        val fragments = room.get().supportFragmentManager
        // Detaching and attaching with commitNow rebuilds the component's view. assertSame checks
        // that the same WebView instance is put back into the new panel rather than a new one
        // being made.
        fragments.beginTransaction().detach(web).commitNow()
        fragments.beginTransaction().attach(web).commitNow()
        idle()
        assertSame(page, web.requireView().findViewById<ViewGroup>(R.id.bottom_relative_layout).getChildAt(0))

        // Offline, a game does not open: the toast says so.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // With no active network, a goto event only shows the network toast, and backToComponents
        // stays false because no panel opened.
        EventCenter.getDefault().post(WebGameGotoEvent("https://game.example/game.html"))
        idle()
        assertEquals("网络不可用，请检查网络", ToastUtil.last())
        assertFalse(room.get().backToComponents())
        room.destroy()
    }
}
