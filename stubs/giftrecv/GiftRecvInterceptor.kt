// Stand-in for the gift library's receive interceptor: sees each gift received (ValtaRio), of a kind
// that orders it among the others, and is released when unregistered.
package giftrecv

import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import interceptor.Interceptor

interface GiftRecvInterceptor : Interceptor {
    fun intercept(chain: Interceptor.InterceptorChain): InterceptorResult
    fun type(): GiftRecvInterceptorType
    fun release()
}
