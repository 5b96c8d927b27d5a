package com.sylalio.banca06.dagger.repository

import com.sylalio.banca06.dagger.base.ApiResponse
import kotlin.coroutines.CoroutineContext

/**
 * Matches the onCancellation shape of CancellableContinuation.resume; a dropped Boolean Error
 * needs no cleanup.
 */
object RequestBaseError1 : (Throwable, ApiResponse.Error<Boolean>, CoroutineContext) -> Unit {
    override fun invoke(
        cause: Throwable,
        value: ApiResponse.Error<Boolean>,
        context: CoroutineContext,
    ) {
        // Nothing to release when the resumed value is dropped on cancellation.
    }
}
