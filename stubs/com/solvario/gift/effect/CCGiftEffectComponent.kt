// Stand-in for the gift library's gift effect layer: a room component that shows a plain view naming its area and
// follows the host channel's events (BaseRoomComponent); while its view lives it plays each gift received (a UI
// interceptor of the receive flow) as a line naming the gift, the count, the sender and the receivers.
package com.solvario.gift.effect

import android.os.Bundle
import android.view.View
import com.solvario.gift.buss.ValtaRio
import com.solvario.gift.buss.bean.CCSendGiftRequest
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.util.log.Logger
import giftrecv.GiftRecvInterceptor
import interceptor.Interceptor

open class CCGiftEffectComponent : BaseRoomComponent() {
    override val areaName: String? = "gift effect"

    private val player = object : GiftRecvInterceptor {
        override fun intercept(chain: Interceptor.InterceptorChain): InterceptorResult {
            (chain.request() as? CCSendGiftRequest)?.let { gift ->
                val line = "${gift.giftInfo.name} x${gift.giftCount} · ${gift.expand.sendUid} → ${gift.expand.receivers.joinToString { it.targetUid.toString() }}"
                Logger.info("CCGiftEffectComponent", "play $line")
                areaView?.text = "$areaName · $line"
            }
            return chain.process(chain.request()) as InterceptorResult
        }

        override fun type() = GiftRecvInterceptorType.UI

        override fun release() {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ValtaRio.registerInterceptor(player)
    }

    override fun onDestroyView() {
        ValtaRio.unregisterInterceptor(player)
        super.onDestroyView()
    }
}
