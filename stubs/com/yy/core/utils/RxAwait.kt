// Stand-in for the host's Rx helpers: waits for an observable's first value, or null when it ends
// without one or fails (awaitOrNull); await throws on failure.
package com.yy.core.utils

import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun <T : Any> Observable<T>.awaitOrNull(): T? = suspendCancellableCoroutine { cont ->
    val disposable = firstElement().subscribe(
        { if (cont.isActive) cont.resume(it) },
        { if (cont.isActive) cont.resume(null) },
        { if (cont.isActive) cont.resume(null) },
    )
    cont.invokeOnCancellation { disposable.dispose() }
}

@JvmName("awaitOrNullOf")
suspend fun <T : Any> awaitOrNull(observable: Observable<T>): T? = observable.awaitOrNull()

suspend fun <T : Any> Observable<T>.await(): T = suspendCancellableCoroutine { cont ->
    val disposable = firstOrError().subscribe(
        { if (cont.isActive) cont.resume(it) },
        { if (cont.isActive) cont.resumeWithException(it) },
    )
    cont.invokeOnCancellation { disposable.dispose() }
}
