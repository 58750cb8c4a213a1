/*
 * Lets the ktvweb layer call GetLantaRenSeatUserListMethod, taking the method and module names
 * from it and passing each request through.
 */
package app.ktv.javascript

import com.zalnelor.ktvweb.GreetEventBinder
import com.zalnelor.ktvweb.KtvWebMethod
import com.yy.dreamer.baseroom.common.ktv.KtvCallbackApiModule

/**
 * a simple adapter class exposing [GetLantaRenSeatUserListMethod] as a [KtvWebMethod], wrapping the ktvweb callback
 */
internal class LantaRenSeatUserListMethodAdapter(private val method: GetLantaRenSeatUserListMethod) : KtvWebMethod  {

    override fun getMethodName(): String {
        return method.methodName
    }

    override fun getModuleName(): String {
        return method.moduleName
    }

    /**
     * Wraps the ktvweb callback so the seat list reply can reach it, and returns the method's
     * result string as is.
     */
    override fun invoke(param: String?, callback: GreetEventBinder.KtvWebCallback?): String {
        return method.invoke(param, KtvCallbackApiModule(callback))
    }
}
