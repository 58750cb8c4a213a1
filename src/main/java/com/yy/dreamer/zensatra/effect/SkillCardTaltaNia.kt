/*
 * Queue that hands items one at a time to the registered consumer on the main thread. It waits for
 * that consumer's finish callback before delivering the next item. The consuming flag allows at
 * most one item in flight. Registering a consumer replaces the recycle bin; unregistering restores
 * it and empties the queue.
 */
package com.yy.dreamer.zensatra.effect

import android.os.Handler
import android.os.Looper

import com.yy.mobile.util.log.Logger

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "SkillCardTaltaNia"

/**
 * 技能卡特效队列，逐个消费，等待消费结束
 */
class SkillCardTaltaNia {
    private val pendingEffects = ConcurrentLinkedQueue<Any?>()
    private val recycleBin = RecycleBinConsumer()
    private var consumer: SkillCardConsumer = recycleBin

    private val consuming = AtomicBoolean(false)

    /**
     * An item is removed only if it still equals the head; otherwise the queue is left as is.
     * Either way the busy flag is released and the next head is dispatched.
     */
    private fun consume(data: Any?) {
        if (data == null) {
            Logger.info(TAG, "consume:${pendingEffects.poll()}")
        } else {
            val head = pendingEffects.peek()
            if (data != head) {
                Logger.error(TAG, "head:$head consume:$data is not head...")
            } else {
                pendingEffects.poll()
                Logger.info(TAG, "consume:$head")
            }
        }
        consuming.set(false)
        dispatchNext()
    }

    private fun dispatchNext() {
        val head = pendingEffects.peek()
        // Only the caller that flips the flag from false to true delivers, so concurrent onReceive
        // calls cannot start two items.
        if (head != null && consuming.compareAndSet(false, true)) {
            deliverNext(head)
        }
    }

    private fun deliverNext(data:Any) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger.info(TAG, "onNext:$data")
            consumer.onGetNewData(data) { consume(data) }
        } else {
            // Off the main thread the delivery is reposted to the main looper, so consumers always
            // run on the main thread.
            Handler(Looper.getMainLooper()).post { deliverNext(data) }
        }
    }

    fun clear() {
        pendingEffects.clear()
        // unregisterConsumer resets to the recycle bin and calls clear again, which then stops
        // because the consumer is the recycle bin.
        if (consumer != recycleBin) {
            unregisterConsumer(consumer)
        }
    }

    fun onReceive(data: Any?) {
        Logger.info(TAG, "onReceive $data")
        pendingEffects.offer(data)
        dispatchNext()
    }

    fun registerConsumer(consumer: SkillCardConsumer) {
        // Replaces any current consumer without unregistering it, then dispatches a waiting head
        // straight away.
        this.consumer = consumer
        dispatchNext()
    }

    fun unregisterConsumer(consumer: SkillCardConsumer) {
        if (this.consumer == consumer) {
            this.consumer = recycleBin
            clear()
        } else {
            // On a mismatch the current consumer and queue stay untouched.
            Logger.error(TAG, "unregisterConsumer not match, input:$consumer exists:${this.consumer}")
        }
    }
}
