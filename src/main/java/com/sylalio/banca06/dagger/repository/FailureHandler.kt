/*
 * Takes a throwable, error response and coroutine context and discards them, since its body is
 * empty.
 */
package com.sylalio.banca06.dagger.repository

import com.sylalio.banca06.dagger.base.ApiResponse
import kotlin.coroutines.CoroutineContext

internal val FailureHandler: (Throwable, ApiResponse.Error<*>, CoroutineContext) -> Unit =
    { _, _, _ ->
    }
