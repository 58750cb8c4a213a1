/*
 * Sorts effects by level from highest down by comparing b against a.
 */
package com.yy.dreamer.zensatra.effect

import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 特效等级从高到低，价格够得着的最高等级先匹配
 */
class EffectLevelComparator : Comparator<GiftInfo.Effect> {
    override fun compare(a: GiftInfo.Effect, b: GiftInfo.Effect): Int = b.level.compareTo(a.level)
}
