// Stand-in for the host's Smart protocol library: what a broadcast subscription hands each
// payload to. Contravariant, so an observer of a wider type can take a narrower broadcast.
package com.yy.core.yyp.smart

interface SmartObserverResult<in T> {
    fun onNext(t: T)

    fun onError(e: Throwable) {}
}
