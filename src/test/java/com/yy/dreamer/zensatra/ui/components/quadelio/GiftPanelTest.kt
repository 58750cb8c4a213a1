/*
 * Drives the gift panel through its views. `open` enters as 100, builds the activity and polls up
 * to 100 rounds of 20 ms until the panel wrapper and the gift entry fragment both have views.
 * `tap` clicks the first shown TextView with an exact text match anywhere under a view, then
 * idles. Results are read from the room server's gift records and package counts and from the
 * pages opened through ProfileService. Each test ends by pausing, stopping and destroying its
 * activity.
 */
package com.yy.dreamer.zensatra.ui.components.quadelio

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.solvario.giftlib.uiwrapper.TabUiWrapper
import com.yy.dreamer.baseroom.common.channelseat.ElvoDexSeatContainerComponent
import com.yy.dreamer.zensatra.ui.components.channelseat.ZensaTraSeatComponent
import com.solvario.gift.effect.CCGiftEffectComponent
import com.yy.core.room.utils.ProfileService
import com.yy.dreamer.zensatra.core.PluginRoomTestBase
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * The skill room's gift panel as the start joins it: the gift entry opens it with the tabs its
 * provider gives, and a gift sent to a seated user goes to the room server, which records it and
 * broadcasts it back to the room's gift effect. Seed: skill-room.json (11 and 12 seated).
 */
@RunWith(RobolectricTestRunner::class)
class GiftPanelTest : PluginRoomTestBase() {

    private val room = javaClass.getResource("/roomserver/skill-room.json")!!.readText()

    private fun open(seed: String = room): ActivityController<LiveTemplateActivity> {
        enter(seed, 100)
        val screen = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(ZWRoomTagGroupType.PC_SKILL))).setup()
        // If the views never appear, the loop ends quietly and the test fails later on a `!!`.
        for (i in 0 until 100) {
            Thread.sleep(20)
            idle()
            if (screen.get().fragment<SRQuadeLioComponentWrapper>()?.view != null && screen.get().fragment<ZensaTraGiftComponent>()?.view != null) break
        }
        return screen
    }

    private inline fun <reified T> LiveTemplateActivity.fragment(): T? = supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /**
     * Walks the view tree depth-first and collects every TextView in child order, including
     * subclasses such as buttons.
     */
    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun View.tap(text: String) {
        // `isShown` needs the view and all its ancestors visible, so copies of the same label on
        // hidden tabs are skipped; `first` throws when nothing matches.
        texts(this).first { it.text.toString() == text && it.isShown }.performClick()
        idle()
    }

    @Test
    fun theGiftEntryOpensThePanelAndAGiftToASeatedUserIsRecordedAndPlayed() {
        val screen = open()
        val activity = screen.get()
        val panel = activity.fragment<SRQuadeLioComponentWrapper>()!!
        assertFalse(panel.isPanelShown())

        activity.fragment<ZensaTraGiftComponent>()!!.requireView().performClick()
        idle()
        assertTrue(panel.isPanelShown())
        // The six titles include the team tab because the seed offers team-up.
        assertEquals(listOf("礼物", "组队", "互动", "告白", "特权", "包裹"), panel.tabTitles())

        // Receiver, then gift, then send, matched by their full label texts.
        panel.requireView().tap("1 声优一号")
        panel.requireView().tap("玫瑰 10")
        panel.requireView().tap("赠送")
        idle()
        val record = server.giftRecords().single()
        // Sender 100, gift 20001, count 1 and receiver 11, joined into one list so a single
        // comparison covers the record.
        assertEquals(listOf(100L, 20001L, 1L, 11L), listOf(record.sender, record.giftId.toLong(), record.count.toLong()) + record.receivers)
        // The server broadcasts the send back, and the effect component's area text names the
        // gift, the count, the sender and the receiver.
        assertTrue(activity.fragment<CCGiftEffectComponent>()!!.areaView!!.text.contains("玫瑰 x1 · 100 → 11"))
        screen.pause().stop().destroy()
    }

    @Test
    fun thePackageTabListsTheUsersItemsAndSendsFromThem() {
        val screen = open()
        val activity = screen.get()
        activity.fragment<ZensaTraGiftComponent>()!!.requireView().performClick()
        idle()
        val panel = activity.fragment<SRQuadeLioComponentWrapper>()!!.requireView()
        panel.tap("包裹")
        assertTrue(texts(panel).any { it.text == "玫瑰 ×3" && it.isShown })
        panel.tap("互动")
        panel.tap("1 声优一号")
        panel.tap("点唱卡 2张")
        panel.tap("发动技能")
        // After the send, the server reports a count of 1 for item 30001 of user 100, and the only
        // gift record names receiver 11.
        assertEquals(1, server.packageCount(100, 30001))
        assertEquals(listOf(11L), server.giftRecords().single().receivers)
        screen.pause().stop().destroy()
    }

    @Test
    fun theUserCardsGiftButtonOpensThePanelForThatUser() {
        val screen = open()
        val activity = screen.get()
        val seats = activity.fragment<ElvoDexSeatContainerComponent>()!!.childFragmentManager.fragments.filterIsInstance<ZensaTraSeatComponent>().single()
        // Seat 1 holds user 11 in the seed, so the card opened is 11's.
        seats.requireView().findViewById<View>(resources(activity, "skill_room_seat_1")).performClick()
        idle()
        val card = seats.parentFragmentManager.findFragmentByTag("UserCard") as DialogFragment
        card.requireView().tap("送礼")
        val panel = activity.fragment<SRQuadeLioComponentWrapper>()!!
        assertTrue(panel.isPanelShown())
        // The panel opens with 11 already selected, and the card has been removed from the
        // fragment manager.
        assertEquals(listOf(11L), TabUiWrapper.TabComponentManager.getSelectedList().map { it.uid })
        assertEquals(null, seats.parentFragmentManager.findFragmentByTag("UserCard"))
        screen.pause().stop().destroy()
    }

    @Test
    fun aTeamSkillShowsTheUsersCouponsAndOpensTheTeamUpPage() {
        val screen = open()
        val activity = screen.get()
        activity.fragment<ZensaTraGiftComponent>()!!.requireView().performClick()
        idle()
        val panel = activity.fragment<SRQuadeLioComponentWrapper>()!!.requireView()
        panel.tap("组队")
        // Before a receiver and a skill are picked, no coupon text is shown.
        assertTrue(texts(panel).none { it.text.startsWith("可用") && it.isShown })
        panel.tap("1 声优一号")
        panel.tap("开黑组队 50")
        assertTrue(texts(panel).any { it.text.toString() == "可用2张券" && it.isShown })
        // Two shown views carry this label: `tap` already took the tab, and the last one is the
        // action button.
        texts(panel).last { it.text.toString() == "组队" && it.isShown }.performClick()
        // The button opens the team-up page, with the skill id and the receiver after `#team-up/`,
        // and sends no gift.
        assertTrue(ProfileService.opened.last().contains("skillId=40001&num=1&showCoupons=0&from=6&isEntryPoint=1#team-up/11"))
        assertEquals(emptyList<Any>(), server.giftRecords())
        screen.pause().stop().destroy()
    }

    /**
     * Looks up a view id by resource name in the activity's package; `getIdentifier` returns 0
     * when no such id exists.
     */
    private fun resources(activity: LiveTemplateActivity, name: String) = activity.resources.getIdentifier(name, "id", activity.packageName)
}
