/*
 * OkHttp Callback that turns a finished call into an ApiResponse for a suspended caller. onFailure
 * gives an Error carrying the IOException. onResponse reads the body, maps non-2xx codes to Error
 * and blank or null bodies to Success(null), and decodes everything else with the given
 * serializer. Each resume passes an empty onCancellation handler, so a value that arrives after
 * cancellation is dropped.
 */
package com.sylalio.banca06.dagger.repository

import com.sylalio.banca06.dagger.base.ApiResponse
import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Bridges an OkHttp async callback to a suspended caller by resuming its continuation once per
 * callback.
 */
class AsyncRequestCallback<T> @PublishedApi internal constructor(
    private val continuation: CancellableContinuation<ApiResponse<T?>>,
    private val json: Json,
    private val serializer: KSerializer<T>,
) : Callback {

    override fun onFailure(
        call: Call,
        e: IOException,
    ) {
        // Skips resuming when the coroutine is no longer active, such as after cancellation.
        if (continuation.isActive) {
            continuation.resume(ApiResponse.Error(e)) { cause, _, _ -> }
        }
    }

    override fun onResponse(
        call: Call,
        response: Response,
    ) {
        // use closes the response on every path, including the early returns below.
        response.use { res ->
            val bodyString = res.body?.string()
            // The body was already read, so error responses are drained before closing.
            if (!res.isSuccessful) {
                // Example: a 404 with the message "Not Found" becomes Error("HTTP 404: Not
                // Found").
                continuation.resume(ApiResponse.Error(Exception("HTTP ${res.code}: ${res.message}"))) { cause, _, _ -> }
                return
            }
            // An empty body or the JSON literal null becomes Success(null), not a decode error.
            if (bodyString.isNullOrBlank() || bodyString == "null") {
                continuation.resume(ApiResponse.Success(null)) { cause, _, _ -> }
                return
            }
            try {
                val decoded = json.decodeFromString(serializer, bodyString)
                continuation.resume(ApiResponse.Success(decoded)) { cause, _, _ -> }
            } catch (e: Exception) {
                continuation.resume(ApiResponse.Error(e)) { cause, _, _ -> }
            }
        }
    }
}
