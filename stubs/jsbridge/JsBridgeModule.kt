// Stand-in for the host's web JS bridge: a JS method a plug-in registers, under its module's name.
package jsbridge

import com.yy.common.javascript.apiModule.IApiModule

interface JsBridgeModule : IApiModule.IApiMethod {
    fun getModuleName(): String
}
