// Stand-in for the host's Smart protocol library: an observer of one broadcast.
package com.yy.core.yyp.smart

abstract class SmartObserver<T> : SmartObserverResult<T>
