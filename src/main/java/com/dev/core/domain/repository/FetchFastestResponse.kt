package com.dev.core.domain.repository

import com.dev.core.domain.models.FetchModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Internal helper to fetch the fastest response among a list of URLs with a specified timeout.
 *
 * This function requests URLs in parallel in chunks of two and returns as soon as
 * a chunk yields a non-null response.
 *
 * @param urls List of URLs to fetch.
 * @param timeoutMillis Maximum time in milliseconds to wait for each response.
 * @return The first non-null [FetchModel] obtained from the fastest response of a chunk,
 * or null if no chunk produced one.
 */
internal suspend fun MainRepository.fetchFastestResponseN(
    urls: List<String>,
    timeoutMillis: Long
): FetchModel? {
    return coroutineScope {
        // Process URLs in chunks of two to ensure parallel requests
        for (chunk in urls.chunked(2)) {
            // Chunks run one after another, two requests at a time: five URLs give chunks of 2, 2
            // and 1.
            val deferredResults = chunk.map { url ->
                async {
                    // A timeout gives null, which is treated like a failed fetch.
                    withTimeoutOrNull(timeoutMillis) {
                        safeFetch { api.fetchData(url).data }
                    }
                }
            }
            // Only the first request of the chunk to finish counts, so a null there skips its
            // partner.
            val fastest = selectFastestResponse(deferredResults)
            if (fastest != null) return@coroutineScope fastest
        }
        // Return null if all requests timed out or failed
        null
    }
}
