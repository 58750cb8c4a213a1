// Stand-in for the host's media SDK: the mic-permission check; without RECORD_AUDIO the request ends
// with -2 (no permission).
package com.yy.mobile.plugin.fennero.core.media.interceptor

import android.Manifest
import com.yy.common.permission.PermissionUtil
import com.yy.mobile.plugin.fennero.core.media.OpenMicResult

class PermissionArrayInterceptor : Interceptor {
    override suspend fun intercept(chain: Chain): OpenMicResult {
        val activity = chain.request.activity ?: return OpenMicResult(-2)
        if (!PermissionUtil.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) return OpenMicResult(-2)
        return chain.proceed(chain.request)
    }
}
