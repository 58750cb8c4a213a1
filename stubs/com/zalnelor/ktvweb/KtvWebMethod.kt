// Stand-in for the KTV library's web part: one JS method that the app adds to the KTV page (its
// module and method name, and the call, which answers the page through the callback).
package com.zalnelor.ktvweb

interface KtvWebMethod {
    fun getMethodName(): String
    fun getModuleName(): String
    fun invoke(param: String?, callback: GreetEventBinder.KtvWebCallback?): String
}
