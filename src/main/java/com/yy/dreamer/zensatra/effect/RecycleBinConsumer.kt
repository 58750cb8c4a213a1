/*
 * Default consumer that logs each item and finishes it at once, so queued skill-card data keeps
 * draining while no real consumer is registered.
 */
package com.yy.dreamer.zensatra.effect

import com.yy.mobile.util.log.Logger

private const val TAG = "SkillCardTaltaNia"

/**
 * 垃圾桶消费者，防止未消费事件积压
 */
class RecycleBinConsumer : SkillCardConsumer {
    override fun onGetNewData(data: Any?, onFinish: () -> Unit) {
        Logger.info(TAG, "recycle bin consume:$data")
        onFinish()
    }
}
