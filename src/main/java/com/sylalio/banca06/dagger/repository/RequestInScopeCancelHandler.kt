/*
 * Completion handler that cancels an OkHttp call when the job it watches is cancelled.
 */
package com.sylalio.banca06.dagger.repository

import java.util.concurrent.CancellationException
import okhttp3.Call

class RequestInScopeCancelHandler @PublishedApi internal constructor(
    private val call: Call,
) : (Throwable?) -> Unit {
    /**
     * Aborts the HTTP call only on job cancellation, not on normal completion.
     */
    override fun invoke(cause: Throwable?) {
        // Kotlin's CancellationException is this same JDK class, so a cancelled job's cause
        // matches, while normal completion passes null.
        if (cause is CancellationException) call.cancel()
    }
}
