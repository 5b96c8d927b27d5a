/*
 * Wraps HTTP calls made through one OkHttpClient into ApiResponse results for repository
 * subclasses, with kotlinx.serialization handling JSON in both directions. Most helpers follow one
 * pipeline: build a lenient Json, attach headers, and encode the body (raw for String or
 * ByteArray, otherwise serialized by its runtime class). They then send the request, turn a
 * non-2xx status into Error, map a blank or literal null body to Success(null), and decode
 * anything else as the reified T. The verb helpers and request block on execute() inside the IO
 * dispatcher, requestOnIo moves the whole pipeline there, and requestAsync and requestBase bridge
 * OkHttp's enqueue callbacks into a suspending call that passes cancellation on to the Call. The
 * only shared state is the client, and each call builds its own Json and request, so calls need no
 * particular order.
 */
package com.sylalio.banca06.dagger.repository

import com.sylalio.banca06.dagger.Log
import com.sylalio.banca06.dagger.base.ApiResponse
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Subclasses inherit every helper below and share the one client passed in. The client is public
 * because the public inline helpers are copied into the call site, and there they can only reach
 * public members.
 */
abstract class BaseRepository(val client: OkHttpClient) {

    /**
     * Sends a PATCH and decodes the reply as T; T is reified so decodeFromString<T> can find its
     * serializer at each call site. The result is Success(null) for an empty reply, Success(value)
     * for a decoded one, and Error for a non-2xx status, a transport failure or a decode failure,
     * so exceptions thrown inside come back as values.
     */
    suspend inline fun <reified T, reified Body : Any> patch(
        url: String,
        body: Body?,
        mediaType: String = "application/json; charset=utf-8",
        headers: Map<String, String> = emptyMap()
    ): ApiResponse<T?> { return try {
        // A fresh Json is built on each call. Unknown keys in the reply are skipped, properties
        // left at their default value are still written into the request, null properties are
        // omitted from the request, and missing nullable ones decode as null.
        val json = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            explicitNulls = false
        }
        // Parsing a malformed media type string throws IllegalArgumentException, which the outer
        // catch turns into Error before any network work.
        val mediaTypeObj = mediaType.toMediaType()

        val requestBuilder = Request.Builder().url(url)
        // addHeader appends rather than replaces; since a Map holds each key once, each entry
        // yields exactly one header line.
        headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        if (body != null) {
            // Strings and byte arrays go out as-is with the given media type. Any other object is
            // serialized to JSON with the serializer looked up from its runtime class, so a
            // subclass instance uses its own serializer. A class without a serializer makes the
            // lookup throw SerializationException, which ends up as Error.
            val requestBody = when (body) {
                is String -> body.toRequestBody(mediaTypeObj)
                is ByteArray -> body.toRequestBody(mediaTypeObj)
                else -> run {
                    val serializer = serializer(body::class.java)
                    json.encodeToString(serializer, body)
                        .toRequestBody(mediaTypeObj)
                }
            }

            requestBuilder.method("PATCH", requestBody)
        } else {
            // OkHttp refuses a PATCH with no body by throwing IllegalArgumentException from
            // method(), so a null body reaches the outer catch and returns Error without sending
            // anything.
            requestBuilder.method("PATCH", null)
        }
        val request = requestBuilder.build()

        // execute() blocks its thread until the response arrives, so it is moved onto the IO
        // dispatcher to keep the caller's thread free.
        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        // isSuccessful covers codes 200 through 299. For example, 201 continues to decoding, while
        // 404 or 500 closes the response, logs and returns Error without reading the body.
        if (!response.isSuccessful) {
            Log.e("BaseRepository", "HTTP error: ${response.code} - ${response.message}")
            response.close()
            return ApiResponse.Error(Exception("HTTP error \${response.code}: \${response.message}"))
        }

        // string() reads the whole body into memory as text; a response with no body gives null
        // here.
        val responseBody = response.body?.string()

        // A blank body, as with 204 No Content, or the literal JSON null both become Success(null)
        // instead of reaching the decoder, which is why the result type is T? even when T is
        // non-nullable.
        if (responseBody.isNullOrBlank() || responseBody == "null") {
            ApiResponse.Success(null)
        } else {
            // Decode failures are caught here so they are logged as deserialization errors, apart
            // from transport failures handled by the outer catch; both branches return the
            // exception inside Error.
            try {
                ApiResponse.Success(json.decodeFromString<T>(responseBody))
            } catch (e: SerializationException) {
                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                ApiResponse.Error(e)
            } catch (e: Exception) {
                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                ApiResponse.Error(e)
            }
        }
    } catch (e: Exception) {
        // Catches anything thrown above, such as IOException from execute() on a timeout or
        // refused connection, or IllegalArgumentException from a malformed url, and returns it as
        // Error after logging.
        Log.e("BaseRepository", "Request failed: ${e.message}", e)
        ApiResponse.Error(e)
    } }

    /**
     * Same pipeline as patch with the POST method. OkHttp also requires a body for POST, so a null
     * body makes method() throw and the call returns Error.
     */
    suspend inline fun <reified T, reified Body : Any> post(
        url: String,
        body: Body?,
        mediaType: String = "application/json; charset=utf-8",
        headers: Map<String, String> = emptyMap()
    ): ApiResponse<T?> { return try {
        val json = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            explicitNulls = false
        }
        val mediaTypeObj = mediaType.toMediaType()
        // Agregar headers
        val requestBuilder = Request.Builder().url(url)
        headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }
        if (body != null) {
            val requestBody = when (body) {
                is String -> body.toRequestBody(mediaTypeObj)
                is ByteArray -> body.toRequestBody(mediaTypeObj)
                else -> run {
                    val serializer = serializer(body::class.java)
                    json.encodeToString(serializer, body)
                        .toRequestBody(mediaTypeObj)
                }
            }

            requestBuilder.method("POST", requestBody)
        } else {
            requestBuilder.method("POST", null)
        }
        val request = requestBuilder.build()

        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        if (!response.isSuccessful) {
            Log.e("BaseRepository", "HTTP error: ${response.code} - ${response.message}")
            response.close()
            return ApiResponse.Error(Exception("HTTP error \${response.code}: \${response.message}"))
        }

        val responseBody = response.body?.string()

        return if (responseBody.isNullOrBlank() || responseBody == "null") {
            ApiResponse.Success(null)
        } else {
            try {
                ApiResponse.Success(json.decodeFromString<T>(responseBody))
            } catch (e: SerializationException) {
                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                ApiResponse.Error(e)
            } catch (e: Exception) {
                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                ApiResponse.Error(e)
            }
        }
    } catch (e: Exception) {
        Log.e("BaseRepository", "Request failed: ${e.message}", e)
        ApiResponse.Error(e)
    } }

    /**
     * Same pipeline as patch with the PUT method. OkHttp requires a body for PUT as well, so body
     * must be non-null for a request to be sent.
     */
    suspend inline fun <reified T, reified Body : Any> put(
        url: String,
        body: Body?,
        mediaType: String = "application/json; charset=utf-8",
        headers: Map<String, String> = emptyMap()
    ): ApiResponse<T?> { return try {
        val json = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            explicitNulls = false
        }
        val mediaTypeObj = mediaType.toMediaType()

        val requestBuilder = Request.Builder().url(url)
        headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        if (body != null) {
            val requestBody = when (body) {
                is String -> body.toRequestBody(mediaTypeObj)
                is ByteArray -> body.toRequestBody(mediaTypeObj)
                else -> run {
                    val serializer = serializer(body::class.java)
                    json.encodeToString(serializer, body)
                        .toRequestBody(mediaTypeObj)
                }
            }

            requestBuilder.method("PUT", requestBody)
        } else {
            requestBuilder.method("PUT", null)
        }
        val request = requestBuilder.build()

        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        if (!response.isSuccessful) {
            Log.e("BaseRepository", "HTTP error: ${response.code} - ${response.message}")
            response.close()
            return ApiResponse.Error(Exception("HTTP error \${response.code}: \${response.message}"))
        }

        val responseBody = response.body?.string()

        if (responseBody.isNullOrBlank() || responseBody == "null") {
            ApiResponse.Success(null)
        } else {
            try {
                ApiResponse.Success(json.decodeFromString<T>(responseBody))
            } catch (e: SerializationException) {
                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                ApiResponse.Error(e)
            } catch (e: Exception) {
                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                ApiResponse.Error(e)
            }
        }
    } catch (e: Exception) {
        Log.e("BaseRepository", "Request failed: ${e.message}", e)
        ApiResponse.Error(e)
    } }

    /**
     * Sends a GET with no body through the same blocking path and decoding rules as patch; the
     * headers map is the only way to add request headers such as Accept or Authorization.
     */
    suspend inline fun <reified T> get(
        url: String,
        mediaType: String = "application/json; charset=utf-8",
        headers: Map<String, String> = emptyMap()
    ): ApiResponse<T?> { return try {
        val json = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            explicitNulls = false
        }
        val mediaTypeObj = mediaType.toMediaType()

        val requestBuilder = Request.Builder().url(url)
        headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        requestBuilder.method("GET", null)

        val request = requestBuilder.build()

        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        if (!response.isSuccessful) {
            Log.e("BaseRepository", "HTTP error: ${response.code} - ${response.message}")
            response.close()
            return ApiResponse.Error(Exception("HTTP error \${response.code}: \${response.message}"))
        }

        val responseBody = response.body?.string()

        if (responseBody.isNullOrBlank() || responseBody == "null") {
            ApiResponse.Success(null)
        } else {
            try {
                ApiResponse.Success(json.decodeFromString<T>(responseBody))
            } catch (e: SerializationException) {
                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                ApiResponse.Error(e)
            } catch (e: Exception) {
                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                ApiResponse.Error(e)
            }
        }
    } catch (e: Exception) {
        Log.e("BaseRepository", "Request failed: ${e.message}", e)
        ApiResponse.Error(e)
    } }

    /**
     * Overload taking only url and headers; calls that pass a mediaType argument resolve to the
     * previous overload, and the request and decoding are otherwise the same.
     */
    suspend inline fun <reified T> get(
        url: String,
        headers: Map<String, String> = emptyMap()
    ): ApiResponse<T?> { return try {
        val json = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            explicitNulls = false
        }
        val mediaTypeObj = "application/json; charset=utf-8".toMediaType() // Definir antes

        val requestBuilder = Request.Builder().url(url)
        headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        requestBuilder.method("GET", null)

        val request = requestBuilder.build()

        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        if (!response.isSuccessful) {
            Log.e("BaseRepository", "HTTP error: ${response.code} - ${response.message}")
            response.close()
            return ApiResponse.Error(Exception("HTTP error \${response.code}: \${response.message}"))
        }

        val responseBody = response.body?.string()

        if (responseBody.isNullOrBlank() || responseBody == "null") {
            ApiResponse.Success(null)
        } else {
            try {
                ApiResponse.Success(json.decodeFromString<T>(responseBody))
            } catch (e: SerializationException) {
                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                ApiResponse.Error(e)
            } catch (e: Exception) {
                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                ApiResponse.Error(e)
            }
        }
    } catch (e: Exception) {
        Log.e("BaseRepository", "Request failed: ${e.message}", e)
        ApiResponse.Error(e)
    } }

    /**
     * Sends a DELETE with no body and decodes the reply as T. A reply such as 204 with an empty
     * body yields Success(null), so callers should treat null as success rather than as missing
     * data.
     */
    suspend inline fun <reified T> delete(
        url: String,
        headers: Map<String, String> = emptyMap()
    ): ApiResponse<T?> { return try {
        val json = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            explicitNulls = false
        }
        val mediaTypeObj = "application/json; charset=utf-8".toMediaType() // Definir antes

        val requestBuilder = Request.Builder().url(url)
        headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        requestBuilder.method("DELETE", null)

        val request = requestBuilder.build()

        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        if (!response.isSuccessful) {
            Log.e("BaseRepository", "HTTP error: ${response.code} - ${response.message}")
            response.close()
            return ApiResponse.Error(Exception("HTTP error \${response.code}: \${response.message}"))
        }

        val responseBody = response.body?.string()

        if (responseBody.isNullOrBlank() || responseBody == "null") {
            ApiResponse.Success(null)
        } else {
            try {
                ApiResponse.Success(json.decodeFromString<T>(responseBody))
            } catch (e: SerializationException) {
                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                ApiResponse.Error(e)
            } catch (e: Exception) {
                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                ApiResponse.Error(e)
            }
        }
    } catch (e: Exception) {
        Log.e("BaseRepository", "Request failed: ${e.message}", e)
        ApiResponse.Error(e)
    } }

    /**
     * Generic form of the helpers above, where the verb is a string so any method can be used.
     * body is typed Any? instead of a reified type, and its runtime class still picks the
     * serializer. OkHttp validates the pairing: GET or HEAD with a body, or POST, PUT or PATCH
     * without one, throws in method() and comes back as Error.
     */
    @OptIn(ExperimentalSerializationApi::class)
    suspend inline fun <reified T> request(
        url: String = "",
        method: String = "GET",
        body: Any? = null,
        mediaType: String = "application/json; charset=utf-8",
        headers: Map<String, String> = emptyMap()
    ): ApiResponse<T?> { return try {
        val json = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            explicitNulls = false
        }
        val mediaTypeObj = mediaType.toMediaType()
        val requestBuilder = Request.Builder().url(url)
        headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }
        if (body != null) {
            val requestBody = when (body) {
                is String -> body.toRequestBody(mediaTypeObj)
                is ByteArray -> body.toRequestBody(mediaTypeObj)
                else -> run {
                    val serializer = serializer(body::class.java)
                    json.encodeToString(serializer, body)
                        .toRequestBody(mediaTypeObj)
                }
            }
            requestBuilder.method(method, requestBody)
        } else {
            requestBuilder.method(method, null)
        }
        val request = requestBuilder.build()
        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }
        if (!response.isSuccessful) {
            Log.e("BaseRepository", "HTTP error: ${response.code} - ${response.message}")
            response.close()
            return ApiResponse.Error(Exception("HTTP error \${response.code}: \${response.message}"))
        }

        val responseBody = response.body?.string()
        if (responseBody.isNullOrBlank() || responseBody == "null") {
            ApiResponse.Success(null)
        } else {
            try {
                ApiResponse.Success(json.decodeFromString<T>(responseBody))
            } catch (e: SerializationException) {
                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                ApiResponse.Error(e)
            } catch (e: Exception) {
                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                ApiResponse.Error(e)
            }
        }
    } catch (e: Exception) {
        Log.e("BaseRepository", "Request failed: ${e.message}", e)
        ApiResponse.Error(e)
    } }


    /**
     * Runs the entire build, send and decode inside the IO dispatcher instead of only execute(),
     * so JSON encoding and decoding of large payloads also stay off the caller's thread.
     */
    @OptIn(ExperimentalSerializationApi::class)
    suspend inline fun <reified T> requestOnIo(
        url: String = "",
        method: String = "GET",
        body: Any? = null,
        mediaType: String = "application/json; charset=utf-8",
        headers: Map<String, String> = emptyMap()
    ): ApiResponse<T?> = withContext(Dispatchers.IO) {
        try {
            val json = Json {
                ignoreUnknownKeys = true
                encodeDefaults = true
                explicitNulls = false
            }
            val mediaTypeObj = mediaType.toMediaType()
            // Content-Type is added explicitly so it is present even on bodiless requests such as
            // GET; when a body exists, OkHttp also derives the header from the body's media type.
            val requestBuilder = Request.Builder()
                .url(url)
                .addHeader("Content-Type", mediaType)

            headers.forEach { (key, value) ->
                requestBuilder.addHeader(key, value)
            }

            if (body != null) {
                val requestBody = when (body) {
                    is String -> body.toRequestBody(mediaTypeObj)
                    is ByteArray -> body.toRequestBody(mediaTypeObj)
                    else -> {
                        // The lookup goes through the json instance's serializers module, so
                        // contextual serializers registered there would be found; this Json
                        // registers none.
                        val serializer = json.serializersModule.serializer(body::class.java)
                        json.encodeToString(serializer, body).toRequestBody(mediaTypeObj)
                    }
                }
                requestBuilder.method(method, requestBody)
            } else {
                requestBuilder.method(method, null)
            }

            val request = requestBuilder.build()
            // execute() can run directly here because the whole lambda is already on the IO
            // dispatcher.
            val response = client.newCall(request).execute()

            if (!response.isSuccessful) {
                // The message carries the status code and reason phrase, for example "HTTP error
                // 404: Not Found", and is both logged and wrapped in the returned Exception.
                val error = "HTTP error ${response.code}: ${response.message}"
                Log.e("BaseRepository", error)
                response.close()
                // Needs the label because a bare return here would try to leave requestOnIo from
                // inside the withContext lambda.
                return@withContext ApiResponse.Error(Exception(error))
            }

            val responseBody = response.body?.string()
            if (responseBody.isNullOrBlank() || responseBody == "null") {
                ApiResponse.Success(null)
            } else {
                try {
                    ApiResponse.Success(json.decodeFromString<T>(responseBody))
                } catch (e: SerializationException) {
                    Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                    ApiResponse.Error(e)
                } catch (e: Exception) {
                    Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                    ApiResponse.Error(e)
                }
            }
        } catch (e: Exception) {
            // Returning Error from inside withContext hands it back to the caller as the
            // function's value, so nothing is rethrown.
            Log.e("BaseRepository", "Request failed: ${e.message}", e)
            ApiResponse.Error(e)
        }
    }

    /**
     * Uses OkHttp's enqueue instead of a blocking execute, so no dispatcher thread waits on the
     * network, and suspendCancellableCoroutine suspends the caller until a callback resumes it
     * from an OkHttp thread. The request is built outside any try, so a malformed url, media type
     * or unserializable body throws out of this function instead of returning Error.
     */
    @OptIn(ExperimentalSerializationApi::class)
    suspend inline fun <reified T> requestAsync(
        url: String = "",
        method: String = "GET",
        body: Any? = null,
        mediaType: String = "application/json; charset=utf-8",
        headers: Map<String, String> = emptyMap()
    ): ApiResponse<T?> = suspendCancellableCoroutine { continuation ->
        val json = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            explicitNulls = false
        }

        val mediaTypeObj = mediaType.toMediaType()
        val requestBuilder = Request.Builder().url(url)

        headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        if (body != null) {
            val requestBody = when (body) {
                is String -> body.toRequestBody(mediaTypeObj)
                is ByteArray -> body.toRequestBody(mediaTypeObj)
                else -> run {
                    val serializer = json.serializersModule.serializer(body::class.java)
                    json.encodeToString(serializer, body)
                        .toRequestBody(mediaTypeObj)
                }
            }

            requestBuilder.method(method, requestBody)
        } else {
            requestBuilder.method(method, null)
        }

        val request = requestBuilder.build()
        val call = client.newCall(request)

// Manejar cancelación
        continuation.invokeOnCancellation {
            call.cancel() // Cancelar la llamada si se cancela la corrutina
        }

        // enqueue returns at once and runs the call on OkHttp's own threads; one of onFailure or
        // onResponse is invoked later with the outcome.
        call.enqueue(object : Callback {
            // Cancelling the call from invokeOnCancellation makes OkHttp report an IOException
            // here, and the isCancelled check keeps that expected failure from being logged or
            // resumed into a coroutine that is already cancelled.
            override fun onFailure(call: Call, e: IOException) {
                if (!continuation.isCancelled) {
                    Log.e("BaseRepository", "OkHttp error: ${e.message}", e)
                    continuation.resume(ApiResponse.Error(e))
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // A response that arrives after cancellation still holds a connection, so it is
                // closed before returning without resuming.
                if (continuation.isCancelled) {
                    response.close()
                    return
                }

                // For a non-2xx status, the response is closed and Error is resumed; the return
                // keeps the code below from reading the closed body.
                if (!response.isSuccessful) {
                    val error = Exception("HTTP error ${response.code}: ${response.message}")
                    Log.e("BaseRepository", error.message ?: "Unknown error")
                    response.close()
                    continuation.resume(ApiResponse.Error(error))
                    return
                }

                // The body is read and decoded on the OkHttp callback thread, and finally closes
                // the response on every path, including after a decode error.
                try {
                    val responseBody = response.body?.string()
                    val result = when {
                        responseBody.isNullOrBlank() || responseBody == "null" -> {
                            ApiResponse.Success(null)
                        }
                        else -> {
                            try {
                                val data = json.decodeFromString<T>(responseBody)
                                ApiResponse.Success(data)
                            } catch (e: SerializationException) {
                                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                                ApiResponse.Error(e)
                            } catch (e: Exception) {
                                Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
                                ApiResponse.Error(e)
                            }
                        }
                    }
                    // resume hands the result back to the suspended caller, which continues on its
                    // own dispatcher.
                    continuation.resume(result)
                } catch (e: Exception) {
                    Log.e("BaseRepository", "Response processing error: ${e.message}", e)
                    continuation.resume(ApiResponse.Error(e))
                } finally {
                    response.close()
                }
            }
        })
    }



    /**
     * Checks whether a URL answers with a 2xx status: returns true on Success and false on a
     * non-2xx status or an IOException, without reading any body. Cancelling the caller cancels
     * the call, and the function then throws CancellationException rather than returning false.
     * The default HEAD method takes no body, so a non-null body throws IllegalArgumentException
     * while the request is built.
     */
    suspend fun requestBase(
        url: String = "",
        method: String = "HEAD",
        body: Any? = null,
        mediaType: String = "application/json; charset=utf-8",
        headers: Map<String, String> = emptyMap()
    ): Boolean {
        // The ApiResponse only carries the outcome from the callback to the final type check; its
        // payload is never read.
        val response = suspendCancellableCoroutine<ApiResponse<*>> { continuation ->
            val json = Json {
                ignoreUnknownKeys = true
                encodeDefaults = true
                explicitNulls = false
            }

            val mediaTypeObj = mediaType.toMediaType()
            val requestBuilder = Request.Builder().url(url)

            headers.forEach { (key, value) ->
                requestBuilder.addHeader(key, value)
            }

            if (body != null) {
                val requestBody = when (body) {
                    is String -> body.toRequestBody(mediaTypeObj)
                    is ByteArray -> body.toRequestBody(mediaTypeObj)
                    else -> run {
                        val serializer = json.serializersModule.serializer(body::class.java)
                        json.encodeToString(serializer, body)
                            .toRequestBody(mediaTypeObj)
                    }
                }
                requestBuilder.method(method, requestBody)
            } else {
                requestBuilder.method(method, null)
            }

            val request = requestBuilder.build()
            val call = client.newCall(request)

            continuation.invokeOnCancellation {
                call.cancel()
            }

            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (!continuation.isCancelled) {
                        Log.e("BaseRepository", "OkHttp error: ${e.message}", e)
                        continuation.resume(ApiResponse.Error<Any?>(e))
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    if (continuation.isCancelled) {
                        response.close()
                        return
                    }

                    if (!response.isSuccessful) {
                        val error = Exception("HTTP error ${response.code}: ${response.message}")
                        Log.e("BaseRepository", error.message ?: "Unknown error")
                        response.close()
                        continuation.resume(ApiResponse.Error<Any?>(error))
                        return
                    }

                    try {
                        // Reaching here means the status was 2xx, so the payload is true; finally
                        // closes the response, whose body was never read.
                        continuation.resume(ApiResponse.Success(response.isSuccessful))
                    } catch (e: Exception) {
                        Log.e("BaseRepository", "Response processing error: ${e.message}", e)
                        continuation.resume(ApiResponse.Error<Any?>(e))
                    } finally {
                        response.close()
                    }
                }
            })
        }

        // Any Error becomes false; for example, a 503 reply resumes with Error, so this returns
        // false.
        return response is ApiResponse.Success<*>
    }

    /**
     * Runs block and turns any Exception it throws into Error after printing the stack trace;
     * values that block returns, including Error, pass through unchanged.
     */
    suspend fun <T> safeRequest(block: suspend () -> ApiResponse<T>): ApiResponse<T> =
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResponse.Error(e)
        }

    /**
     * Shortcut over requestBase that never sends a body, so with the default HEAD it serves as a
     * reachability check. A method that requires a body, such as POST, would throw from
     * requestBase instead of returning false.
     */
    suspend inline fun getBase(
        url: String,
        method: String = "HEAD",
        headers: Map<String, String> = emptyMap()
    ): Boolean {
        return requestBase(url, method,
            mediaType = "application/json; charset=utf-8",
            headers = headers)
    }

    // Runs at most maxConcurrent tasks at once and returns the first result that completes
    // without failing, or null when all fail or the timeout expires.
    suspend fun <T> firstSuccessOrNull(
        timeoutMillis: Long = 10_000L,
        maxConcurrent: Int = Int.MAX_VALUE,
        tasks: List<suspend () -> T>
    ): T? {
        // When the time runs out, withTimeoutOrNull cancels the flow and every running task and
        // yields null; with the default 10_000 ms, no successful task by then means a null result.
        return withTimeoutOrNull(timeoutMillis) {
            // The semaphore is created per call, so the cap applies only to this call's tasks.
            // Semaphore needs at least one permit, so a maxConcurrent of 0 or less throws
            // IllegalArgumentException.
            val semaphore = Semaphore(maxConcurrent)
            // channelFlow lets the launched coroutines send concurrently, and the flow completes
            // only after all of them finish. When every task fails, firstOrNull sees an empty flow
            // and returns null, and an empty task list gives null at once.
            channelFlow<T> {
                tasks.forEach { task ->
                    launch {
                        // Each launched task waits for a permit, so with maxConcurrent = 2 and
                        // three tasks, the third starts only after one of the first two releases
                        // its permit.
                        semaphore.withPermit {
                            // runCatching swallows every failure of a task, and ?.let also drops a
                            // null result, so only non-null values are sent. Once firstOrNull
                            // takes the first value, it cancels the flow and with it the tasks
                            // still running or waiting.
                            runCatching { task() }.getOrNull()?.let { send(it) }
                        }
                    }
                }
            }.firstOrNull()
        }
    }



}
