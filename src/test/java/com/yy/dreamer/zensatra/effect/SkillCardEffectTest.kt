/*
 * Drives the skill-card effect end to end through the real room screen. It enters the skill-room
 * seed as user 100, builds LiveTemplateActivity with PC_SKILL extras and waits until the gift
 * panel fragment has a view. It then opens the panel from the gift component and taps the tab, the
 * receiver, the card and the send button by their visible labels. Finally it lets the looper run
 * so the result can reach the effect component. GiftEffectReport.reported records what the effect
 * played, and it is cleared before each test so a previous run leaves nothing behind.
 */
package com.yy.dreamer.zensatra.effect

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.dreamer.zensatra.core.PluginRoomTestBase
import com.yy.dreamer.zensatra.ui.components.quadelio.SRQuadeLioComponentWrapper
import com.yy.dreamer.zensatra.ui.components.quadelio.ZensaTraGiftComponent
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.report.GiftEffectReport
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * The skill-card effect as the start joins it: a skill card sent from the gift panel to a seated
 * user comes back from the room server, and the skill-card channel model queues it to the effect
 * component, which plays it. Seed: skill-room.json (11 seated).
 */
@RunWith(RobolectricTestRunner::class)
class SkillCardEffectTest : PluginRoomTestBase() {

    private val room = javaClass.getResource("/roomserver/skill-room.json")!!.readText()

    @Before
    fun start() = GiftEffectReport.reported.clear()

    /**
     * Waits up to 100 rounds of a 20 ms sleep plus a 500 ms looper idle for the panel fragment to
     * build, stopping early once its view exists. It returns the screen either way, so a build
     * that never finishes shows up later as a failed !! or lookup.
     */
    private fun open(): ActivityController<LiveTemplateActivity> {
        enter(room, 100)
        val screen = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(ZWRoomTagGroupType.PC_SKILL))).setup()
        for (i in 0 until 100) {
            Thread.sleep(20)
            idle()
            if (screen.get().fragment<SRQuadeLioComponentWrapper>()?.view != null) break
        }
        return screen
    }

    private inline fun <reified T> LiveTemplateActivity.fragment(): T? = supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /**
     * Walks the view tree depth-first and gathers every TextView in child order, so tap can search
     * the whole panel regardless of nesting.
     */
    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun View.tap(text: String) {
        // first throws when no shown TextView has exactly this text, so a missing or hidden label
        // fails the test at the tap itself.
        texts(this).first { it.text.toString() == text && it.isShown }.performClick()
        idle()
    }

    @Test
    fun aSkillCardSentToASeatedUserPlaysItsEffect() {
        val screen = open()
        val activity = screen.get()
        activity.fragment<ZensaTraGiftComponent>()!!.requireView().performClick()
        idle()
        val panel = activity.fragment<SRQuadeLioComponentWrapper>()!!.requireView()
        panel.tap("互动")
        panel.tap("1 声优一号")
        panel.tap("守护卡 1314")
        panel.tap("赠送")
        // Twenty rounds of a 50 ms sleep and an idle give the send time to return from the room
        // server and the effect time to start and end before the report is checked.
        repeat(20) { Thread.sleep(50); idle() }
        assertEquals(listOf("start 守护卡", "end"), GiftEffectReport.reported)
        screen.pause().stop().destroy()
    }
}
