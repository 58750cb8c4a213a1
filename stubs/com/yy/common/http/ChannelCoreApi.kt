// Stand-in for the host's HTTP service maker (a misfit name): a Retrofit API at a base address, made
// by the host's HttpManager.
package com.yy.common.http

class ChannelCoreApi private constructor() {
    fun <T> getService(baseUrl: String, service: Class<T>): T = HttpManager.getInstance().create(baseUrl, service)

    companion object {
        private val INSTANCE = ChannelCoreApi()

        @JvmStatic
        fun getInstance(): ChannelCoreApi = INSTANCE
    }
}
