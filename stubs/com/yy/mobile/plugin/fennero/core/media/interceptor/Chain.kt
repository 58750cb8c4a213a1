// Stand-in for the host's media SDK: a chain of open-mic interceptors; each passes the request on.
package com.yy.mobile.plugin.fennero.core.media.interceptor

import com.yy.mobile.plugin.fennero.core.media.MicParams
import com.yy.mobile.plugin.fennero.core.media.OpenMicResult

interface Chain {
    val request: MicParams

    suspend fun proceed(request: MicParams): OpenMicResult
}
