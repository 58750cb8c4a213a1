/*
 * Wraps a gift, a count and optional send details, and derives everything an effect needs from
 * them. The price is taken from the pricing entry of type 68 multiplied by the count. That price
 * then selects an effect tier. Sender, receiver and channel ids default to 0 or an empty list when
 * expand is null. equals and hashCode cover all three fields, and the queue's head check relies on
 * that.
 */
package com.yy.dreamer.zensatra.effect

import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.giftlib.core.bean.giftName
import com.yy.mobile.util.log.Logger

import tv.athena.gift.core.giftapi.bean.GiftInfo

class SkillCardRequest(
    private val gift: GiftInfo,
    private val count:Int = 1,
    private val expand: CCSendGiftExpand?
) {
    /**
     * 按类型为 68 的[GiftInfo.PricingInfo]计算总价
     */
    fun price():Long {
        // E.g. a type-68 entry priced 100 with count 3 gives 300; a null or empty list, or no
        // type-68 entry, gives 0.
        return gift.pricingList?.takeIf { it.isNotEmpty() }
            ?.firstOrNull { it.type == 68 }?.price?.times(count) ?: 0
    }

    /**
     * 礼物名称
     */
    fun effectName() = gift.giftName()

    /**
     * 匹配的礼物特效
     */
    fun matchedEffect(): GiftInfo.Effect {
        val price = price()
        // After sorting with EffectLevelComparator, the first effect whose minPrice is at or below
        // the price wins; if none qualifies, an empty default Effect is returned.
        for (effect in gift.effectList.sortedWith(
            EffectLevelComparator()
        )) {
            if (effect.minPrice <= price) {
                return effect
            }
        }
        Logger.error("SkillCardData", "技能卡特效等级匹配不上...")
        return GiftInfo.Effect()
    }

    fun origPropId():Int = expand?.origPropId?.toInt()?:0

    /**
     * Each call re-sorts and re-matches the effects, as do fullscreenMp4Url and effectUrl.
     */
    fun effectLevel(): Int = matchedEffect().level

    fun fullscreenMp4Url(): String = matchedEffect().getFullscreenMp4Url()

    /** The card's cover (the gift's icon) and the MP4 its matched effect plays. */
    val imageUrl: String get() = gift.iconUrl

    val effectUrl: String get() = fullscreenMp4Url()

    /**
     * Empty when expand is null, in which case playEffect has no receivers to place.
     */
    fun receiverUids(): List<Long> = expand?.receivers?.map { it.targetUid }?: emptyList()

    fun sendUid(): Long = expand?.sendUid?:0L
    
    fun subSid(): Long = expand?.subSid?:0L

    fun topSid(): Long = expand?.topSid?:0L

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SkillCardRequest) return false
        if (gift != other.gift) return false
        if (count != other.count) return false
        if (expand != other.expand) return false
        return true
    }

    override fun hashCode(): Int {
        var result = gift.hashCode()
        result = 31 * result + count
        result = 31 * result + (expand?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "${gift.name}x$count"
}
