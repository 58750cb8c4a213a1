// Stand-in for the KTV library's web part: the factory of the app's JS methods for the KTV page,
// which the library asks the app for (KtvBizApi.getCustomJsFactory).
package com.zalnelor.ktvweb

interface KtvWebJsFactory {
    fun getJsMethods(): List<KtvWebMethod>
}
