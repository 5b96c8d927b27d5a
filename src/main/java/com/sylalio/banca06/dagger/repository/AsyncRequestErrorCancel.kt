/*
 * Stateless no-op handler for the onCancellation argument when resuming with an Error; as an
 * object, one instance serves every call.
 */
package com.sylalio.banca06.dagger.repository

import com.sylalio.banca06.dagger.base.ApiResponse
import kotlin.coroutines.CoroutineContext

/**
 * Matches the onCancellation shape of CancellableContinuation.resume; a dropped Error value needs
 * no cleanup.
 */
object AsyncRequestErrorCancel : (Throwable, ApiResponse.Error<*>, CoroutineContext) -> Unit {
    override fun invoke(
        cause: Throwable,
        value: ApiResponse.Error<*>,
        context: CoroutineContext,
    ) {
        // Nothing to release when the resumed value is dropped on cancellation.
    }
}
