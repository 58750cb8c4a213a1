/*
 * Seeds the room from `skill-room.json` on the test classpath as user 100, and installs
 * HostServices before each test. Tabs are read through SkillTabDataProvider as description and
 * index pairs. `QuadeLioStore.INSTANCE.currentTab` is global and set to null after each test.
 */
package com.yy.dreamer.zensatra.ui.components.quadelio

import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.yy.dreamer.zensatra.core.SeatServiceTestBase
import giftstore.QuadeLioStore
import com.yy.mobile.host.HostServices
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.gift.core.giftapi.bean.GiftInfo
import zensatra.tab.SkillTabDataProvider

/**
 * The rules the gift panel rests on: which tabs the skill room's provider gives (the team tab only
 * when the room offers team-up, or while it is the tab shown) and at which indexes, and which
 * receivers a send keeps (those seated). Seed: skill-room.json (11 and 12 seated, TEAM_UP offered).
 */
@RunWith(RobolectricTestRunner::class)
class GiftPanelRulesTest : SeatServiceTestBase() {

    /**
     * `getResource` gives null when the file is missing from the test resources, and `!!` then
     * throws before any test runs.
     */
    private val room = javaClass.getResource("/roomserver/skill-room.json")!!.readText()

    @Before
    fun hostServices() = HostServices.install(RuntimeEnvironment.getApplication())

    @After
    fun clearTab() {
        // Left set, `currentTab` would add the team tab to the next test's list.
        QuadeLioStore.INSTANCE.currentTab = null
    }

    private fun tabs() = SkillTabDataProvider().getGiftTabData().map { it.desc to it.index }

    @Test
    fun theTeamTabComesWhenTheRoomOffersTeamUpOrWhileItIsShown() {
        // The replace matches only `"TEAM_UP", ` with that exact quote, comma and space, so the
        // seed must list TEAM_UP in that form for the play to be removed.
        enter(room.replace("\"TEAM_UP\", ", ""), 100)
        assertEquals(listOf("礼物" to 0, "互动" to 1, "告白" to 2, "特权" to 3, "包裹" to 4), tabs())
        // The shared GiftTabEnum indexes match the list. With no team tab, Package is 4; once the
        // tab is inserted it reads 5, so the provider writes positions back onto the enum.
        assertEquals(listOf(0, 1, 2, 3, 4), listOf(GiftTabEnum.Gift, GiftTabEnum.CARD, GiftTabEnum.Confession, GiftTabEnum.Honor, GiftTabEnum.Package).map { it.index })

        QuadeLioStore.INSTANCE.currentTab = GiftTabEnum.Team
        // Team-up is not offered, but with Team as the current tab the team tab still appears at
        // index 1 and shifts the rest by one.
        assertEquals(listOf("礼物" to 0, "组队" to 1, "互动" to 2), tabs().take(3))

        QuadeLioStore.INSTANCE.currentTab = GiftTabEnum.Gift
        enter(room, 100)
        assertEquals(listOf("礼物" to 0, "组队" to 1, "互动" to 2, "告白" to 3, "特权" to 4, "包裹" to 5), tabs())
        assertEquals(5, GiftTabEnum.Package.index)
    }

    @Test
    fun aSendKeepsOnlyTheSeatedReceivers() {
        enter(room, 100)
        val params = ZensaTraSendGiftParams()
        val request = { uids: List<Long> -> CCSendGiftRequestWrapper(GiftInfo(20001, "玫瑰"), 1, uids.map { CCSendGiftExpand.Receiver(it) }, false) }
        // Of 11, 101 and 12, only the seated 11 and 12 are kept, in their order, and the check
        // passes.
        params.checkParams(request(listOf(11, 101, 12))).let { (ok, kept) -> assertEquals(true to listOf(11L, 12L), ok to kept.map { it.targetUid }) }
        // With no seated receiver left, the first value of the result is false.
        assertEquals(false, params.checkParams(request(listOf(101))).first)

        val sent = request(listOf(11))
        params.fillBussParams(sent)
        // `fillBussParams` writes the logged-in sender 100 and the seed's top and sub sids, and
        // leaves the single receiver in place.
        assertEquals(listOf(100L, 1001L, 2002L, 1L), sent.getExpand().let { listOf(it.sendUid, it.topSid, it.subSid, it.receivers.size.toLong()) })
    }
}
