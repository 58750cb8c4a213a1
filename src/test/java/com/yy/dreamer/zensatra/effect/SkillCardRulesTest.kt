package com.yy.dreamer.zensatra.effect

import com.solvario.gift.buss.bean.CCSendGiftExpand
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * The rules the skill-card effect rests on: the queue hands its consumer one effect at a time, in
 * the order received, drops what comes with no consumer and what is pending when the consumer goes;
 * a card plays the highest effect level its total price reaches.
 */
@RunWith(RobolectricTestRunner::class)
class SkillCardRulesTest {

    @Test
    fun theQueueHandsOnOneEffectAtATimeInOrder() {
        val queue = SkillCardTaltaNia()
        val got = mutableListOf<Any?>()
        var finish: () -> Unit = {}
        val consumer = object : SkillCardConsumer {
            override fun onGetNewData(data: Any?, onFinish: () -> Unit) {
                got += data
                finish = onFinish
            }
        }
        queue.onReceive("before")
        queue.registerConsumer(consumer)
        listOf("a", "b", "c").forEach { queue.onReceive(it) }
        assertEquals(listOf<Any?>("a"), got)
        finish()
        assertEquals(listOf<Any?>("a", "b"), got)
        finish()
        queue.onReceive("d")
        assertEquals(listOf<Any?>("a", "b", "c"), got)

        queue.unregisterConsumer(consumer)
        finish()
        queue.registerConsumer(consumer)
        queue.onReceive("e")
        assertEquals(listOf<Any?>("a", "b", "c", "e"), got)
    }

    @Test
    fun aCardPlaysTheHighestLevelItsPriceReaches() {
        val gift = GiftInfo(30002, "守护卡", pricingList = listOf(GiftInfo.PricingInfo(68, 100)),
            effectList = listOf(GiftInfo.Effect(1, 0), GiftInfo.Effect(2, 1000, "{\"fullscreen_effect_mp4\":\"guard.mp4\"}")))
        val expand = CCSendGiftExpand().apply { sendUid = 100; receivers = listOf(CCSendGiftExpand.Receiver(11)) }
        SkillCardRequest(gift, 1, expand).let { assertEquals(listOf<Any>(1, "", listOf(11L)), listOf(it.effectLevel(), it.fullscreenMp4Url(), it.receiverUids())) }
        SkillCardRequest(gift, 10, expand).let { assertEquals(listOf<Any>(2, "guard.mp4"), listOf(it.effectLevel(), it.fullscreenMp4Url())) }
        SkillCardRequest(gift.copy(pricingList = null), 10, expand).let { assertEquals(1, it.effectLevel()) }
    }
}
