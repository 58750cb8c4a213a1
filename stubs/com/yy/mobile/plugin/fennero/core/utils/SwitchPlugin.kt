// Stand-in for the host's API address helper (a misfit name): the base address of the host's HTTP
// APIs, which the host's HttpManager points at this machine.
package com.yy.mobile.plugin.fennero.core.utils

import com.yy.common.http.HttpManager

object SwitchPlugin {
    @JvmStatic
    fun apiKey(): String = HttpManager.baseUrl()
}
