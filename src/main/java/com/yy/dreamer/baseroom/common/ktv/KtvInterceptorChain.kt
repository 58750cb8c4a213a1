/*
 * Runs the mic-open interceptors in order. Each proceed call wraps the rest of the list in a new
 * chain, one index later, and hands it to the current interceptor.
 */
package com.yy.dreamer.baseroom.common.ktv

import com.yy.mobile.plugin.fennero.core.media.MicParams
import com.yy.mobile.plugin.fennero.core.media.OpenMicResult
import com.yy.mobile.plugin.fennero.core.media.interceptor.Chain
import com.yy.mobile.plugin.fennero.core.media.interceptor.Interceptor

class KtvInterceptorChain(
    private val index: Int,
    private val interceptors: List<Interceptor>,
    override val request: MicParams
) : Chain {
    override suspend fun proceed(request: MicParams): OpenMicResult {
        // Going past the last interceptor returns OpenMicResult(-4).
        if (index >= interceptors.size) return OpenMicResult(-4)
        val next = KtvInterceptorChain(index + 1, interceptors, request)
        return interceptors[index].intercept(next)
    }
}
