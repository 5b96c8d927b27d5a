package com.sylalio.banca06.dagger.repository

import com.sylalio.banca06.dagger.base.ApiResponse
import kotlin.coroutines.CoroutineContext

/**
 * Matches the onCancellation shape of CancellableContinuation.resume; a dropped Boolean Success
 * needs no cleanup.
 */
object RequestBaseSuccess2 : (Throwable, ApiResponse.Success<Boolean>, CoroutineContext) -> Unit {
    override fun invoke(
        cause: Throwable,
        value: ApiResponse.Success<Boolean>,
        context: CoroutineContext,
    ) {
        // Nothing to release when the resumed value is dropped on cancellation.
    }
}
