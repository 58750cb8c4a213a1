/*
 * Runs a team-fight room's PK under Robolectric and checks the result animation. The first test
 * opens the room as compere 1 and waits for the PK seat component. It then starts a two-second PK
 * through PkStateManager, sends gifts to seated guests of each team, and checks the score bar, the
 * countdown and the winning team's result. The second test adds only the result component to a
 * bare activity and posts WinningInfoEvents to it directly. lastResult() reads the newest SVGA
 * animation's source query and its dynamic texts in a fixed order.
 */
package com.yy.dreamer.midatia

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.yy.dreamer.baseroom.common.channelseat.ElvoDexSeatContainerComponent
import com.yy.dreamer.baseroom.common.channelseat.widget.MidaTiaResultComponent
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.PluginRoomTestBase
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.ui.widget.PkProgress
import com.yy.android.sniper.api.darts.DartsApi
import midatia.WinningInfoEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pkstate.PkStateManager

@RunWith(RobolectricTestRunner::class)
class TeamFightTest : PluginRoomTestBase() {

    /** Compere 1 (red, the anchor's team); 11 on seat 1 (red), 13 on seat 5 (blue). */
    private val seed = """{"topSid":1001,"subSid":2002,"roomId":3003,"roomType":"PC_SKILL_TEAM_FIGHT","seatMode":1,
        "users":[{"uid":1,"nick":"u1"},{"uid":11,"nick":"u11"},{"uid":13,"nick":"u13"},{"uid":100,"nick":"u100"}],
        "seats":[1,11,0,0,0,13,0,0,0],"roles":{"1":2},"pk":{"anchorTeam":1}}"""

    private fun waitFor(condition: () -> Boolean) {
        // The condition is checked before each 50 ms sleep and idle, so a true condition returns
        // at once. After 300 rounds, about 15 seconds, it throws.
        for (i in 0 until 300) {
            if (condition()) return
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        throw AssertionError("timed out")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The win or draw animation a result shows last: its source and its texts (nicks, then amounts). */
    private fun lastResult(result: MidaTiaResultComponent): Pair<String?, List<String>> {
        val container = result.requireView().findViewById<ViewGroup>(R.id.drb_play_result_container)
        // The last SVGA child is taken as the newest result's animation.
        val svga = (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<SVGAImageView>().last()
        val drawable = svga.drawable as SVGADrawable
        // Sorting the keys by length, then by their natural order, gives a fixed order independent
        // of the map's own. Each value's first part is the text.
        val texts = drawable.dynamicItem.texts.toSortedMap(compareBy({ it.length }, { it })).values.map { it.first }
        return drawable.videoItem.source.query to texts
    }

    @Test
    fun aTeamFightRoomRunsAPkToItsResult() {
        enter(seed, uid = 1L, type = ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT)
        val extras = roomExtras(ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT)
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(extras)).setup().get()
        waitFor { room.supportFragmentManager.fragments.any { it is ElvoDexSeatContainerComponent } }
        val seatArea = room.supportFragmentManager.fragments.filterIsInstance<ElvoDexSeatContainerComponent>().single()
        waitFor { seatArea.childFragmentManager.findFragmentById(R.id.drbase_container_seat) is MidaTiaPkSeatComponent }
        val seats = seatArea.requireView()
        // These views are found through the seat area's view, whose tree holds the child PK seat
        // component's views.
        val progress = seats.findViewById<PkProgress>(R.id.drbase_pk_progress)
        val countdown = seats.findViewById<TextView>(R.id.drbase_pk_countdown_time)

        val pk = DartsApi.getDartsNullable(PkStateManager::class.java)
        // startPk answers with JSON whose result field must be 0. Its argument 2 shows up as the
        // 00:02 countdown awaited next.
        assertEquals(0, com.google.gson.JsonParser.parseString(pk.startPk(2)).asJsonObject.get("result").asInt)
        waitFor { pk.isPkPlaying && countdown.text == "00:02" }

        // Gifts to the seated guests score for their teams; the bar follows.
        server.sendGift(100L, 11L, 300L)
        server.sendGift(100L, 13L, 120L)
        waitFor { progress.text == "300 : 120" }

        // The end: the countdown ends, the red team's result shows with its guests, the PK stops.
        waitFor { pk.isPKStopped }
        assertEquals("已结束", countdown.text.toString())
        val result = room.supportFragmentManager.fragments.filterIsInstance<MidaTiaResultComponent>().single()
        // Red's only seated guest is u11 with 300, and the three empty places show the placeholder
        // nick and -1.
        assertEquals("id=18195" to listOf("u11", "虚位以待", "虚位以待", "虚位以待", "300", "-1", "-1", "-1"), lastResult(result))
        // texts() walks the whole window, so this text may come from any view on screen.
        assertTrue("plug-in PK_START" in texts(room.window.decorView))
    }

    @Test
    fun theResultPlaysWinForATeamAndDrawForNoneWithTheGuestsByAmount() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val result = MidaTiaResultComponent()
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, result).commitNow()
        // The ranks are out of order: 30, 900 and 50.
        val ranks = listOf(WinningInfoEvent.Rank(3L, "c", "", 30L), WinningInfoEvent.Rank(9L, "a", "", 900L), WinningInfoEvent.Rank(5L, "b", "", 50L))

        EventBus.getDefault().post(WinningInfoEvent(0, ranks, ""))
        ShadowLooper.idleMainLooper()
        // Event code 0 with three ranks gives source id=18196, with the nicks ordered by amount
        // 900, 50, 30 and then one placeholder.
        assertEquals("id=18196" to listOf("a", "b", "c", "虚位以待", "900", "50", "30", "-1"), lastResult(result))

        EventBus.getDefault().post(WinningInfoEvent(2, ranks.take(1), ""))
        ShadowLooper.idleMainLooper()
        // Code 2 with only rank c gives source id=18195, the same source the red win gave above,
        // with three placeholders.
        assertEquals("id=18195" to listOf("c", "虚位以待", "虚位以待", "虚位以待", "30", "-1", "-1", "-1"), lastResult(result))
    }
}
