package com.dev.core.domain.repository

import com.dev.core.domain.models.FetchModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.selects.select

/**
 * Waits for the first deferred [FetchModel] result to complete and, if it is not null,
 * cancels all other deferred operations.
 *
 * @param deferredResults List of deferred operations to await.
 * @return The result of the first completed deferred, or null if that result is null.
 */
internal suspend fun MainRepository.selectFastestResponse(
    deferredResults: List<Deferred<FetchModel?>>
): FetchModel? {
    return try {
        // Only the first completion is taken, and a null result returns null without waiting for
        // the rest.
        select<FetchModel?> {
            deferredResults.forEach { deferred ->
                deferred.onAwait { model ->
                    if (model != null) {
                        deferredResults.forEach { if (it != deferred) it.cancel() }
                        model
                    } else null
                }
            }
        }
    } finally {
        // Runs even if select throws or is cancelled, and cancelling a completed deferred does
        // nothing.
        deferredResults.forEach { it.cancel() }
    }
}
