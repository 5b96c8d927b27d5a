/*
 * No-op onCancellation handler for resuming with a Success; as a stateless object, one shared
 * instance serves every resumed call.
 */
package com.sylalio.banca06.dagger.repository

import com.sylalio.banca06.dagger.base.ApiResponse
import kotlin.coroutines.CoroutineContext

/**
 * Matches the onCancellation shape of CancellableContinuation.resume; a dropped Success value
 * needs no cleanup.
 */
object AsyncRequestSuccessCancel1 : (Throwable, ApiResponse.Success<*>, CoroutineContext) -> Unit {
    override fun invoke(
        cause: Throwable,
        value: ApiResponse.Success<*>,
        context: CoroutineContext,
    ) {
        // Nothing to release when the resumed value is dropped on cancellation.
    }
}
