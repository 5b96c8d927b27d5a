/*
 * Fetches the given url through the repository's api, wrapped in safeFetch.
 */
package com.dev.core.domain.repository

import com.dev.core.domain.models.FetchModel

internal suspend fun MainRepository.fetchResult(url: String): FetchModel? {
    return safeFetch {
        // Only the response's data field is returned to the caller.
        api.fetchData(url).data
    }
}
