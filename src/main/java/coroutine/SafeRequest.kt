package coroutine

import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.CancellationException

/**
 * Runs one protocol request; an error gives null (and is logged) instead of reaching the caller.
 * Cancellation still cancels.
 */
suspend fun <T> safeRequest(block: suspend () -> T?): T? =
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger.error("safeRequest", "request failed", e)
        null
    }

/**
 * The form that names the calling scope: the same as [safeRequest].
 */
@Suppress("UNUSED_PARAMETER")
suspend fun <T> awaitResult(scope: kotlinx.coroutines.CoroutineScope, block: suspend () -> T?): T? = safeRequest(block)
