/*
 * data arrives as Any?, so each consumer must check its type and null.
 */
package com.yy.dreamer.zensatra.effect

/**
 * 技能卡特效消费者：逐个拿到队列中的特效，播完调用 onFinish 取下一个
 */
interface SkillCardConsumer {
    fun onGetNewData(data: Any?, onFinish: () -> Unit)
}
