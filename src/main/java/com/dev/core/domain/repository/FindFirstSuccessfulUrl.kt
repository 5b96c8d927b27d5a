package com.dev.core.domain.repository

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.selects.select

/**
 * Waits for the first deferred of this list to complete and returns its URL if its result is not null.
 *
 * When the first completed deferred carries a result, all other deferreds are cancelled.
 * All deferreds are cancelled once the selection finishes.
 *
 * @receiver List of deferred URL/result pairs to wait on.
 * @return The URL of the first completed deferred, or null if its result is null.
 */
internal suspend fun List<Deferred<Pair<String, Any?>>>.findFirstSuccessfulUrl(): String? {
    return try {
        // select resumes with the first deferred to complete, and a null result ends the wait with
        // null.
        select<String?> {
            for (deferred in this@findFirstSuccessfulUrl) {
                deferred.onAwait { pair ->
                    if (pair.second != null) {
                        this@findFirstSuccessfulUrl.forEach { if (it != deferred) it.cancel() }
                        pair.first
                    } else null
                }
            }
        }
    } finally {
        // Runs on exceptions and cancellation too, so no deferred outlives the call.
        forEach { it.cancel() }
    }
}
