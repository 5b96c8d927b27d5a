/*
 * Wraps a suspending call so that callers get Success or Failure instead of a thrown exception.
 */
package com.u888.attachmentpicker.data.response

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

sealed interface SuspensionResult<out T> {
    data class Success<T>(val data: T) : SuspensionResult<T>

    /**
     * Typed as Nothing, so with the out variance one Failure fits any SuspensionResult<T>.
     */
    data class Failure(val exception: Throwable) : SuspensionResult<Nothing>

    companion object {
        suspend fun <T> create(
            coroutineContext: CoroutineContext = Dispatchers.IO,
            unsafeDataCall: suspend CoroutineScope.() -> T
        ): SuspensionResult<T> {
            return try {
                // Runs the block on the given context, which is Dispatchers.IO unless overridden,
                // and suspends until it returns.
                val data = withContext(context = coroutineContext, block = unsafeDataCall)
                Success(data = data)
            } catch (exception: Throwable) {
                // Any Throwable from the block ends up here as a Failure and is not rethrown.
                Failure(exception = exception)
            }
        }
    }
}
