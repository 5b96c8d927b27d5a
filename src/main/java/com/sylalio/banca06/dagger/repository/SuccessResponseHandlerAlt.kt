/*
 * Takes the same throwable, success response and context arguments as SuccessResponseHandler and
 * likewise ignores them.
 */
package com.sylalio.banca06.dagger.repository

import com.sylalio.banca06.dagger.base.ApiResponse
import kotlin.coroutines.CoroutineContext

internal val SuccessResponseHandlerAlt: (Throwable, ApiResponse.Success<*>, CoroutineContext) -> Unit =
    { _, _, _ ->
    }
