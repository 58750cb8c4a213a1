// Stand-in for the host's Smart protocol library: a callback registered for one broadcast.
package com.yy.core.yyp.smart

abstract class SmartCallback<T> : SmartObserverResult<T>
