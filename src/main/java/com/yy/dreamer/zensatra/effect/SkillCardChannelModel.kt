/*
 * Filters received gifts for skill-card gifts sent in the current channel, starts fullscreen MP4
 * playback for effects not yet found locally, and forwards each match as a SkillCardRequest to a
 * SkillCardTaltaNia queue. start registers this interceptor with ValtaRio, builds a fresh queue
 * and reattaches the remembered consumer. stop clears the queue and unregisters.
 */
package com.yy.dreamer.zensatra.effect

import interceptor.Interceptor.InterceptorChain

import giftrecv.GiftRecvInterceptor

import com.solvario.gift.buss.ValtaRio
import com.solvario.gift.buss.bean.CCSendGiftRequest
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import com.yy.mobile.lifecycle.channel.ChannelModel
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4GiftPlayer
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4GiftUtils
import com.yy.mobile.util.log.Logger
import com.yy.dreamer.zensatra.effect.SkillCardConsumer as EffectConsumer

class SkillCardChannelModel : ChannelModel(), GiftRecvInterceptor {

    /**
     * Null until start runs; after stop it still holds the cleared queue until the next start
     * replaces it.
     */
    private var taltaNia: SkillCardTaltaNia? = null
    /**
     * Kept so a consumer registered before start, or before a restart, is attached to each newly
     * built queue.
     */
    private var registeredConsumer: EffectConsumer? = null
    override fun start() {
        super.start()
        
        ValtaRio.registerInterceptor(this)
        
        val queue = SkillCardTaltaNia()
        registeredConsumer?.let { queue.registerConsumer(it) }
        taltaNia = queue
    }

    override fun stop() {
        super.stop()
        taltaNia?.clear()
        
        ValtaRio.unregisterInterceptor(this)
    }
    override fun intercept(chain: InterceptorChain): InterceptorResult {
        // Unchecked cast: a request of any other type throws ClassCastException.
        val request = chain.request() as BaseReceiveGiftRequest
        val sendReq = request as? CCSendGiftRequest
        // Both flags need a CCSendGiftRequest with non-null expand; a null flag counts as false.
        val isSkillCardGift = sendReq?.expand?.isSkillCard == true
        Logger.info(TAG, "intercept request ${request.javaClass} isSkillCardGift:$isSkillCardGift")
        val isCurrentChannel = (request as? CCSendGiftRequest)?.expand?.isInCurrentChannel == true
        if (isSkillCardGift && isCurrentChannel) {
            val giftInfo = request.giftInfo

            // Effects with a URL that Mp4GiftUtils does not yet know are handed to Mp4GiftPlayer
            for (effect in giftInfo.effectList) {
                // A blank URL is skipped, and findMp4 returning null means the file is not known
                // yet, so play is called with the gift's propsId and name.
                if (effect.getFullscreenMp4Url().isNotBlank() &&
                    Mp4GiftUtils.findMp4(effect.getFullscreenMp4Url()) == null
                ) {
                    Mp4GiftPlayer.play(effect.getFullscreenMp4Url(), giftInfo.propsId, giftInfo.name)
                }
            }

            
            // Before start, taltaNia is null and the gift is dropped here.
            taltaNia?.onReceive(
                SkillCardRequest(
                    gift = request.giftInfo,
                    count = request.getGiftCount(),
                    expand = (request as? CCSendGiftRequest)?.expand
                )
            )
        } else {
            Logger.warn(TAG, "onProcessEffect single is not current channel or not SkillCardGift")
        }
        // Reached on both branches, so this interceptor always passes the request on.
        return chain.process(request) as InterceptorResult
    }

    fun registerConsumer(consumer: EffectConsumer) {
        Logger.debug(TAG, "registerConsumer $consumer")
        // Only one consumer is remembered, so a second call replaces it here.
        registeredConsumer = consumer
        taltaNia?.registerConsumer(consumer)
    }

    fun unregisterConsumer(consumer: EffectConsumer) {
        Logger.debug(TAG, "unregisterConsumer $consumer")
        taltaNia?.unregisterConsumer(consumer)
        // Clears the remembered consumer only when it matches, so removing another consumer keeps
        // it for the next start.
        if (registeredConsumer == consumer) {
            registeredConsumer = null
        }
    }

    override fun type(): GiftRecvInterceptorType = GiftRecvInterceptorType.DATA

    override fun release() {
        Logger.info(TAG, "收礼拦截器 release")
    }

    companion object {
        private const val TAG = "SkillCardChannelModel"
    }
}
