// Stand-in for the gift library's receive flow: each gift the gift server broadcasts as received
// becomes a received request (marked a skill card by its type, and in the current channel or not)
// that runs, on the main thread, through the registered interceptors - data ones, then UI ones.
package com.solvario.gift.buss

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.solvario.gift.buss.bean.CCSendGiftRequest
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.giftlib.core.bean.GiftType
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.SmartObserverResult
import com.yy.mobile.util.log.Logger
import giftrecv.GiftRecvInterceptor
import interceptor.Interceptor
import java.util.concurrent.CopyOnWriteArrayList

object ValtaRio {
    private val interceptors = CopyOnWriteArrayList<GiftRecvInterceptor>()
    private val gson = Gson()

    init {
        SmartFlyper.getInstance().subscribe(GiftServer.APP_ID, GiftServer.MAX, GiftServer.CAST_RECEIVED, String::class.java,
            object : SmartObserverResult<String> {
                override fun onNext(value: String) = receive(gson.fromJson(value, GiftServer.Received::class.java))
                override fun onError(e: Throwable) = Logger.error("ValtaRio", "bad gift broadcast: $e")
            })
    }

    fun registerInterceptor(interceptor: GiftRecvInterceptor) {
        if (interceptor !in interceptors) interceptors.add(interceptor)
    }

    fun unregisterInterceptor(interceptor: GiftRecvInterceptor) {
        if (interceptors.remove(interceptor)) interceptor.release()
    }

    private fun receive(received: GiftServer.Received) {
        val expand = received.expand
        val channel = ChannelApi.Factory.get().currentChannelInfo
        expand.isSkillCard = received.gift.type == GiftType.CARD.filterType
        expand.isInCurrentChannel = channel != null && channel.topSid == expand.topSid && channel.subSid == expand.subSid
        val request = CCSendGiftRequest(received.gift, received.count, expand)
        Logger.info("ValtaRio", "received ${received.gift.name} x${received.count} from ${expand.sendUid}")
        Handler(Looper.getMainLooper()).post {
            Chain(interceptors.sortedBy { it.type() }, 0, request).process(request)
        }
    }

    private class Chain(val list: List<GiftRecvInterceptor>, val index: Int, val request: Any) : Interceptor.InterceptorChain {
        override fun request(): Any = request

        override fun process(request: Any): Any =
            if (index < list.size) list[index].intercept(Chain(list, index + 1, request)) else InterceptorResult(request)
    }
}
