package app.jsbridge

import com.yy.common.javascript.apiModule.IApiModule

/**
 * One method the room's web pages call through the JS bridge: module/method name and the call.
 */
interface JsBridgeModule {
    val moduleName: String
    val methodName: String

    fun invoke(param: String?, callback: IApiModule.ApiCallback?): String
}
