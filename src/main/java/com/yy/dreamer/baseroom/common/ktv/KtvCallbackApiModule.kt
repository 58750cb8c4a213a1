package com.yy.dreamer.baseroom.common.ktv

import com.yy.common.javascript.apiModule.IApiModule
import com.zalnelor.ktvweb.GreetEventBinder

/**
 * The KTV library's web callback in the form the app's JS methods answer through.
 */
class KtvCallbackApiModule(private val callback: GreetEventBinder.KtvWebCallback?) : IApiModule.ApiCallback {
    override fun invokeCallback(result: String) {
        callback?.invokeCallback(result)
    }
}
