// Stand-in for the host's home-API host provider: the base address of the host's HTTP APIs (the
// host's HttpManager points every call at this machine).
package com.yy.mobile.repository

import com.yy.common.http.HttpManager
import host.HostProvider

class HomeHostProvider : HostProvider {
    override fun getHost(): String = HttpManager.baseUrl()

    object Holder {
        @JvmStatic
        fun getInstance(): HomeHostProvider = HomeHostHolder.get()
    }

    object HomeHostHolder {
        private val provider = HomeHostProvider()

        @JvmStatic
        fun get(): HomeHostProvider = provider

        @JvmStatic
        fun getInstance(): HomeHostProvider = provider

        @JvmStatic
        fun instance(): HomeHostProvider = provider
    }
}
