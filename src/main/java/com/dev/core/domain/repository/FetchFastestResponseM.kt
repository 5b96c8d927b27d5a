package com.dev.core.domain.repository

import com.dev.core.domain.models.FetchModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

/*
 * Call this to fetch the fastest successful response from a list of URLs:
 * - Unlike fetchFastestResponseWithMutex(), no shared result or Mutex is used
 * - URLs are tried in groups of two; the requests of a group run concurrently,
 *   the first successful one is used and the group's requests are cancelled
 *
 * Parameters:
 * @param urls - List of endpoints to try
 * @param timeoutMillis - Timeout per request in milliseconds
 *
 * Returns:
 * - The first successful FetchModel, or null if all fail or timeout
 */

internal class FetchFastestResponseM(
    private val urls: List<String>,
    private val timeoutMillis: Long,
    private val repository: MainRepository
) {

    suspend fun CoroutineScope.fetchFastest(): FetchModel? {

        urls.chunked(2).forEach { group ->

            val deferredResults = group.map { url ->
                async {
                    // A request exceeding timeoutMillis yields null, so the group moves on instead
                    // of waiting.
                    withTimeoutOrNull(timeoutMillis) {
                        repository.safeFetch {
                            repository.api.fetchData(url).data
                        }
                    }
                }
            }

            var selectedResult: FetchModel? = null

            // Results are taken in list order, so the first URL wins when both succeed, even if
            // the second finished sooner.
            for (deferred in deferredResults) {
                val result = deferred.await()
                if (result != null) {
                    selectedResult = result
                    break
                }
            }

            if (selectedResult != null) {
                // Stops the group's other request; cancelling an already finished deferred has no
                // effect.
                deferredResults.forEach { it.cancel() }
                return selectedResult
            }
        }

        // Reached when every group gave null, including when the URL list is empty.
        return null
    }
}
