/*
 * Builds an OkHttp request from the given method, headers and body, runs it, and maps the outcome
 * to an ApiResponse. Cancelling the scope's job cancels the call. Network errors, non-2xx codes
 * and decode failures all come back as Error, while blank or JSON null bodies give Success(null).
 * Because the function is inline with a reified T, T is known at runtime, so decodeFromString can
 * find its serializer.
 */
package com.sylalio.banca06.dagger.repository

import com.sylalio.banca06.dagger.base.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Runs the call with blocking execute on the calling thread, then decodes the body as T.
 */
suspend inline fun <reified T> BaseRepository.requestInScope(
    scope: CoroutineScope,
    mediaType: String,
    url: String,
    headers: Map<String, String>,
    body: Any?,
    method: String,
): ApiResponse<T?> {
    // A new Json is built on every call, and it skips response fields the serializer does not
    // know.
    val json =
        Json {
            ignoreUnknownKeys = true
        }
    val mt = mediaType.toMediaType()

    val requestBuilder = Request.Builder().url(url)
    headers.forEach { (k, v) -> requestBuilder.addHeader(k, v) }

    // Strings and byte arrays are sent unchanged; other objects are JSON-encoded by their runtime
    // class.
    when (body) {
        null -> {
            requestBuilder.method(method, null)
        }

        is String -> {
            requestBuilder.method(method, body.toRequestBody(mt))
        }

        is ByteArray -> {
            requestBuilder.method(method, body.toRequestBody(mt))
        }

        else -> {
            // The serializer is looked up by the body's runtime class outside any try block, so a
            // class with no serializer throws to the caller instead of becoming an Error.
            val serializer =
                json.serializersModule.serializer(body::class.java)
            val jsonString = json.encodeToString(serializer, body)
            requestBuilder.method(method, jsonString.toRequestBody(mt))
        }
    }
    val request = requestBuilder.build()

    val call = client.newCall(request)

    val response: Response = try {
        // Hooks the scope's job so that cancelling it cancels the blocking call.
        val job = scope.coroutineContext.job
        job.invokeOnCompletion(RequestInScopeCancelHandler(call))
        // execute blocks the calling thread until the response arrives or the call is cancelled.
        call.execute()
    } catch (e: Exception) {
        // Example: a timed-out or cancelled call throws an IOException here and comes back as an
        // Error holding it.
        return ApiResponse.Error(e)
    }
    return try {
        // use closes the response on every path, including the early returns below.
        response.use { res ->
            val data = res.body?.string()
            if (!res.isSuccessful) {
                // Example: a 500 with the message "Internal Server Error" gives Error("HTTP 500:
                // Internal Server Error").
                return ApiResponse.Error(Exception("HTTP ${res.code}: ${res.message}"))
            }
            // A blank body or JSON null yields Success(null) rather than a decode error.
            if (data.isNullOrBlank() || data == "null") {
                return ApiResponse.Success<T?>(null)
            }
            try {
                ApiResponse.Success(json.decodeFromString<T>(data))
            } catch (e: Exception) {
                ApiResponse.Error(e)
            }
        }
    } catch (e: Exception) {
        // Catches failures while reading or closing the response body.
        ApiResponse.Error(e)
    }
}
