/*
 * Fetches results for a list of URLs two at a time and keeps the first non-null one. The caller
 * supplies the shared result ref and the mutex, so the value ends up in finalResult as well as
 * being returned. fetchFastest is a CoroutineScope extension declared inside the class, so it is
 * called with an instance in scope, and its requests start in the receiver scope. Each group is
 * awaited before the next group starts.
 */
package com.dev.core.domain.repository

import com.dev.core.domain.models.FetchModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/*
 * Call this to fetch the fastest successful response from a list of URLs:
 * - URLs are tried in groups of two; the requests of a group run concurrently
 * - The first non-null response stored in finalResult is used
 * - When a request stores the result, it cancels the children of its own coroutine
 * - Uses `withTimeoutOrNull` to avoid waiting indefinitely on slow/broken URLs
 * - A Mutex ensures only one coroutine modifies the result at a time
 *
 * Parameters:
 * @param urls - List of endpoints to try
 * @param timeoutMillis - Timeout per request in milliseconds
 *
 * Returns:
 * - The first valid FetchModel found, or null if all attempts fail
 */

internal class FetchFastestResponseWithMutex(
    private val urls: List<String>,
    private val finalResult: Ref.ObjectRef<FetchModel?>,
    private val timeoutMillis: Long,
    private val mutex: Mutex,
    private val repository: MainRepository
) {

    /**
     * A value already in finalResult when this is called is kept, because the lock only stores
     * into null, and it is returned after the first group.
     */
    suspend fun CoroutineScope.fetchFastest(): FetchModel? {

        // Groups of two run one after another: 5 URLs give groups of 2, 2 and 1, and a later group
        // starts only if every earlier group found nothing.
        urls.chunked(2).forEach { group ->

            val deferredResults = group.map { url ->
                async {
                    // A timed-out request yields null and is handled like a failed one.
                    val result = withTimeoutOrNull(timeoutMillis) {
                        repository.fetchResult(url = url)
                    }
                    // The lock makes the check and the store one step; without it, two requests of
                    // a group finishing together could both see null, and the later one would
                    // overwrite the earlier.
                    mutex.withLock {
                        // Only the first non-null result to take the lock is stored; later ones
                        // leave finalResult unchanged.
                        if (finalResult.element == null && result != null) {

                            finalResult.element = result

                            this@async.coroutineContext.cancelChildren()
                        }
                    }
                    // Each request returns its own result rather than finalResult, so the await
                    // loop below can stop at the first request that succeeded.
                    result
                }
            }

            // Await in order and stop at the first non-null response
            for (deferred in deferredResults) {
                // Awaiting in list order means a slow first request is still waited on even when
                // the second already succeeded.
                if (deferred.await() != null) break
            }

            // Read the shared ref rather than the awaited value, since it holds whichever request
            // stored first.
            val completedResult = finalResult.element

            if (completedResult != null) return completedResult
        }

        // Also reached for an empty URL list, which produces no groups.
        return null
    }
}
