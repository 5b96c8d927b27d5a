/*
 * Tries the URLs two at a time, starting both requests of a pair at once in the given scope and
 * returning the first non-null FetchModel. The next pair starts only after both results in the
 * current pair are null, and null comes back once every pair fails or the list is empty.
 */
package com.dev.core.data.remote

import com.dev.core.domain.models.FetchModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun fetchFastestResponseM(
    urls: List<String>,
    timeoutMillis: Long,
    service: MainApiService,
    coroutineScope: CoroutineScope
): FetchModel? {
    // Query the URLs two at a time; the first non-null result in a batch wins
    for (chunk in urls.chunked(2)) {
        val deferredResults = chunk.map { url ->
            coroutineScope.async {
                return@async service.fetchData(url, timeoutMillis)
            }
        }

        var fetchResult: FetchModel? = null
        // Results are awaited in list order, so a non-null first URL wins even when the second
        // finished earlier.
        for (fetchDeferred in deferredResults) {
            fetchResult = fetchDeferred.await()
            if (fetchResult != null) {
                break
            }
        }
        if (fetchResult != null) {
            deferredResults.forEach { it.cancel() }
            return fetchResult
        }
    }
    return null
}
