// Stand-in for the KTV library's web part (a misfit name): the callback through which a KTV web
// method answers the page.
package com.zalnelor.ktvweb

object GreetEventBinder {
    fun interface KtvWebCallback {
        fun invokeCallback(result: String)
    }
}
