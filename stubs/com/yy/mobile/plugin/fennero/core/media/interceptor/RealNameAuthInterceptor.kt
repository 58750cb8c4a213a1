// Stand-in for the host's media SDK: the real-name check; a user without it ends the request with -3.
package com.yy.mobile.plugin.fennero.core.media.interceptor

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.utils.awaitOrNull
import com.yy.mobile.plugin.fennero.core.media.OpenMicResult
import profile.ProfileService

class RealNameAuthInterceptor : Interceptor {
    override suspend fun intercept(chain: Chain): OpenMicResult {
        val authed = DartsApi.getDartsNullable(ProfileService::class.java)?.isRealNameAuth()?.awaitOrNull() ?: false
        return if (authed) chain.proceed(chain.request) else OpenMicResult(-3)
    }
}
