package coroutineutil

import coroutine.safeRequest

/**
 * The same as [safeRequest]: runs one protocol request, an error gives null.
 */
suspend fun <T> suspendCall(block: suspend () -> T?): T? = safeRequest(block)
