// Stand-in for the host's media SDK: one check before the mic opens; it answers or passes on.
package com.yy.mobile.plugin.fennero.core.media.interceptor

import com.yy.mobile.plugin.fennero.core.media.OpenMicResult

interface Interceptor {
    suspend fun intercept(chain: Chain): OpenMicResult
}
