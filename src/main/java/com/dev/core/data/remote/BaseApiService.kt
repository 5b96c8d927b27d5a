/*
 * Builds and runs blocking HTTP calls with OkHttp and turns successful responses into Kotlin
 * objects with kotlinx.serialization. Each verb helper follows the same path: it joins a base URL
 * and an endpoint, appends URL-encoded query parameters, adds headers, and attaches a JSON, form
 * or multipart body. It then passes the request to executeRequest, which checks the status and
 * decodes the body into the reified type T. The mutable baseUrl field is shared state that most
 * helpers read, so it must be set before they are called. Only get(baseUrl, ...) and head take
 * their own base URL.
 */
package com.dev.core.data.remote

import java.io.File
import java.net.URLEncoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Lớp cơ sở cho các service thực hiện HTTP request
 */
abstract class BaseApiService(
    val client: OkHttpClient,
) {
    /**
     * Prefix for every helper that takes only an endpoint. With the default empty value, the
     * endpoint alone must be a full URL.
     */
    var baseUrl: String = ""

    /**
     * Has no charset parameter, and only the JSON-only post overload at the end uses it. The other
     * helpers create a local "application/json; charset=utf-8" value that shadows this field.
     */
    val jsonMediaType = "application/json".toMediaType()

    /**
     * Mã hóa tham số URL
     */
    fun String.encodeURLParameter(): String {
        // Encodes as form data in UTF-8, so a space becomes "+" and "&" becomes "%26". Callers
        // apply it only to query values, never to keys.
        return URLEncoder.encode(this, "UTF-8")
    }

    /**
     * Thực thi request và xử lý kết quả
     */
    inline fun <reified T> executeRequest(request: Request): T {
        // execute() blocks the calling thread until the response arrives, and network failures
        // propagate as IOException.
        val response = client.newCall(request).execute()

        // isSuccessful covers status codes 200 to 299. Any other code closes the response and
        // throws a plain Exception, so a 404 gives the message "Lỗi API: 404".
        if (!response.isSuccessful) {
            response.close()
            throw Exception("Lỗi API: ${response.code}")
        }

        // string() reads the whole body into memory. A null body is turned into an exception
        // rather than returned.
        val responseBody = response.body?.string()
            ?: throw Exception("Lỗi đọc dữ liệu")

        // Built on every call. With ignoreUnknownKeys, extra fields in the response do not fail
        // decoding, but missing required fields still throw.
        val json = Json {
            ignoreUnknownKeys = true
        }

        // serializer() resolves a serializer for the reified T at the inline call site. T
        // therefore has to be serializable or a built-in type such as String or List, otherwise a
        // serialization exception is thrown here.
        return json.decodeFromString(
            json.serializersModule.serializer(),
            responseBody
        )
    }

    /**
     * Thực hiện GET request
     */
    inline fun <reified T> get(
        baseUrl: String,
        endpoint: String? = "",
        queryParams: Map<String, String>? = null,
        headers: Map<String, String>? = mapOf("Content-Type" to "application/json")
    ): T {
        // The baseUrl parameter shadows the field, so this overload ignores the class-level
        // baseUrl.
        val urlBuilder = StringBuilder(baseUrl + endpoint)

        // For queryParams of q="a b" and page="2", the URL gets "?q=a+b&page=2". The index check
        // keeps "&" off the first pair, and an empty or null map adds no "?".
        if (queryParams != null && queryParams.isNotEmpty()) {
            urlBuilder.append("?")
            queryParams.entries.forEachIndexed { index, (key, value) ->
                if (index > 0) urlBuilder.append("&")
                urlBuilder.append("$key=${value.encodeURLParameter()}")
            }
        }

        val requestBuilder = Request.Builder().url(urlBuilder.toString())

        // addHeader appends instead of replacing, so a header named twice is sent twice.
        headers?.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val request = requestBuilder.build()
        return executeRequest(request)
    }

    /**
     * Thực hiện POST request với JSON hoặc FormData hoặc kết hợp cả hai
     */
    inline fun <reified T, reified D : Any> post(
        endpoint: String,
        jsonData: D? = null,
        formData: Map<String, String>? = null,
        files: Map<String, File>? = null,
        multipleFiles: Map<String, List<File>>? = null,
        headers: Map<String, String>? = mapOf("Content-Type" to "application/json")
    ): T {
        // Picks the body type from which arguments are non-null. The first two branches need
        // exactly one source. Any form data or file switches to multipart, and jsonData is then
        // left out of the body entirely.
        val requestBuilder = when {
            // Chỉ dùng JSON (không có form data hoặc files)
            jsonData != null && formData == null && files == null && multipleFiles == null -> {
                // Uses the default Json instance, so encoding follows default settings, unlike the
                // lenient decoder in executeRequest.
                val json = Json
                val jsonString = json.encodeToString(
                    json.serializersModule.serializer(),
                    jsonData
                )

                // The body's content type comes from here. The default headers map also adds an
                // explicit Content-Type header.
                val requestBody = jsonString.toRequestBody("application/json; charset=utf-8".toMediaType())

                val builder = Request.Builder()
                    .url(baseUrl + endpoint)
                    .post(requestBody)

                headers?.forEach { (key, value) ->
                    builder.addHeader(key, value)
                }

                builder
            }

            // Chỉ dùng form data (không có file hoặc JSON)
            jsonData == null && formData != null && files == null && multipleFiles == null -> {
                // Produces an application/x-www-form-urlencoded body. An empty formData map still
                // takes this branch and posts an empty form.
                val formBodyBuilder = FormBody.Builder()

                formData.forEach { (key, value) ->
                    formBodyBuilder.add(key, value)
                }

                val builder = Request.Builder()
                    .url(baseUrl + endpoint)
                    .post(formBodyBuilder.build())

                headers?.forEach { (key, value) ->
                    builder.addHeader(key, value)
                }

                builder
            }

            // Kết hợp multipart form data (có file hoặc multipart form hoặc cả hai)
            formData != null || files != null || multipleFiles != null -> {
                // The FORM type gives multipart/form-data. Parts are added in this order: plain
                // fields, then single files, then file lists.
                val multipartBuilder = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)

                // Thêm form data nếu có
                formData?.forEach { (key, value) ->
                    multipartBuilder.addFormDataPart(key, value)
                }

                // Thêm file đơn nếu có
                files?.forEach { (key, file) ->
                    val mediaType = getMediaType(file)

                    // The file name goes into the part's Content-Disposition header. asRequestBody
                    // streams the file when the request is written, so the file must still exist
                    // when the call runs.
                    multipartBuilder.addFormDataPart(
                        key,
                        file.name,
                        file.asRequestBody(mediaType)
                    )
                }

                // Thêm nhiều file nếu có
                multipleFiles?.forEach { (key, fileList) ->
                    fileList.forEach { file ->
                        val mediaType = getMediaType(file)

                        // Every file in a list is added under the same key. Three files under
                        // "attachments" become three parts with that name.
                        multipartBuilder.addFormDataPart(
                            key,
                            file.name,
                            file.asRequestBody(mediaType)
                        )
                    }
                }

                val builder = Request.Builder()
                    .url(baseUrl + endpoint)
                    .post(multipartBuilder.build())

                headers?.forEach { (key, value) ->
                    builder.addHeader(key, value)
                }

                builder
            }

            else -> throw IllegalArgumentException("Invalid parameters: Must provide either jsonData, formData, files, or a combination of formData with files/multipleFiles")
        }

        // Reached only after one branch has produced a builder. When all four sources are null,
        // the else branch throws before any request is made.
        val request = requestBuilder.build()
        return executeRequest(request)
    }

    /**
     * Upload file với request
     */
    inline fun <reified T> uploadFile(
        endpoint: String,
        file: ByteArray,
        fileName: String
    ): T {
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                fileName,
                file.toRequestBody("*/*".toMediaType())
            )
            .build()

        // Relies on the baseUrl field.
        val request = Request.Builder()
            .url(baseUrl + endpoint)
            .post(requestBody)
            .build()

        // The response goes through the same status check and decoding as every other helper.
        return executeRequest(request)
    }

    /**
     * Thực hiện PUT request
     */
    inline fun <reified T, reified D : Any> put(
        endpoint: String,
        data: D
    ): T {
        // Serializes data with the default Json instance. This overload takes no query parameters
        // or headers.
        val requestBody = Json.encodeToString(
            Json.serializersModule.serializer(),
            data
        ).toRequestBody("application/json".toMediaType())

        val request = Request.Builder()
            .url(baseUrl + endpoint)
            .put(requestBody)
            .build()

        return executeRequest(request)
    }

    /**
     * Generic sender for PATCH, PUT and DELETE. The method name is compared in uppercase, so
     * "patch" works. Any other method throws IllegalArgumentException after the URL and headers
     * have already been built.
     */
    inline fun <reified T, reified D : Any> request(
        method: String,
        endpoint: String,
        jsonData: D? = null,
        queryParams: Map<String, String>? = null,
        headers: Map<String, String>? = mapOf("Content-Type" to "application/json")
    ): T {
        val urlBuilder = StringBuilder(baseUrl + endpoint)

        // The same query-string building as in get.
        if (!queryParams.isNullOrEmpty()) {
            urlBuilder.append("?")
            queryParams.entries.forEachIndexed { index, (key, value) ->
                if (index > 0) urlBuilder.append("&")
                urlBuilder.append("$key=${value.encodeURLParameter()}")
            }
        }

        val requestBuilder = Request.Builder().url(urlBuilder.toString())

        headers?.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val jsonMediaType = "application/json; charset=utf-8".toMediaType()
        // For PATCH and PUT, a null jsonData becomes an empty-string JSON body, because those
        // OkHttp methods need a body. DELETE keeps null when there is no data.
        val requestBody = when (method.uppercase()) {
            "PATCH" -> {
                val jsonString = jsonData?.let {
                    Json.encodeToString(
                        Json.serializersModule.serializer(),
                        it
                    )
                } ?: ""
                jsonString.toRequestBody(jsonMediaType)
            }
            "PUT" -> {
                val jsonString = jsonData?.let {
                    Json.encodeToString(
                        Json.serializersModule.serializer(),
                        it
                    )
                } ?: ""
                jsonString.toRequestBody(jsonMediaType)
            }
            "DELETE" -> {
                jsonData?.let {
                    val jsonString = Json.encodeToString(
                        Json.serializersModule.serializer(),
                        it
                    )
                    jsonString.toRequestBody(jsonMediaType)
                }
            }
            else -> null
        }

        // The !! cannot fail here, because the PATCH and PUT branches above always produce a body.
        when (method.uppercase()) {
            "PATCH" -> requestBuilder.patch(requestBody!!)
            "PUT" -> requestBuilder.put(requestBody!!)
            "DELETE" -> {
                // Sends DELETE with a JSON body only when jsonData was given. Otherwise it uses
                // OkHttp's bodyless delete().
                if (requestBody != null) {
                    requestBuilder.delete(requestBody)
                } else {
                    requestBuilder.delete()
                }
            }
            else -> throw IllegalArgumentException("Unsupported HTTP method: $method")
        }

        val request = requestBuilder.build()
        return executeRequest(request)
    }

    /**
     * Thực hiện HEAD request
     */
    fun head(
        baseUrl: String,
        endpoint: String? = "",
        queryParams: Map<String, String>? = null,
        headers: Map<String, String>? = mapOf("Content-Type" to "application/json")
    ): String? {
        // Like get, this uses the baseUrl parameter instead of the field.
        val urlBuilder = StringBuilder(baseUrl + endpoint)

        if (!queryParams.isNullOrEmpty()) {
            urlBuilder.append("?")
            queryParams.entries.forEachIndexed { index, (key, value) ->
                if (index > 0) urlBuilder.append("&")
                urlBuilder.append("$key=${value.encodeURLParameter()}")
            }
        }

        // head() makes OkHttp send HEAD, so no response body is expected or read.
        val requestBuilder = Request.Builder().url(urlBuilder.toString()).head()

        headers?.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val request = requestBuilder.build()
        // use closes the response whatever the outcome. The method returns the given baseUrl on a
        // 2xx status and null for any other status. Network errors still throw.
        return if (client.newCall(request).execute().use { it.isSuccessful }){
            // Returning the base URL lets a caller find which of several candidate hosts answers.
            baseUrl
        } else null
    }

    /**
     * Thực hiện DELETE request
     */
    inline fun <reified T> delete(endpoint: String): T {
        // Bodyless DELETE against the baseUrl field with no headers. The response is decoded into
        // T.
        val request = Request.Builder()
            .url(baseUrl + endpoint)
            .delete()
            .build()

        return executeRequest(request)
    }

    /**
     * Thực hiện DELETE request, hỗ trợ query params và headers
     */
    inline fun <reified T> delete(
        endpoint: String,
        queryParams: Map<String, String>? = null,
        headers: Map<String, String>? = null
    ): T {
        // This overload adds query parameters and optional headers, and sends no Content-Type
        // header by default.
        val urlBuilder = StringBuilder(baseUrl + endpoint)

        if (!queryParams.isNullOrEmpty()) {
            urlBuilder.append("?")
            queryParams.entries.forEachIndexed { index, (key, value) ->
                if (index > 0) urlBuilder.append("&")
                urlBuilder.append("$key=${value.encodeURLParameter()}")
            }
        }

        val requestBuilder = Request.Builder().url(urlBuilder.toString())

        headers?.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val jsonMediaType = "application/json; charset=utf-8".toMediaType()
        // The subject is the constant "DELETE", so the request is always sent as a bodyless
        // DELETE.
        when ("DELETE".uppercase()) {
            "DELETE" -> requestBuilder.delete()
            "PUT" -> requestBuilder.put("".toRequestBody(jsonMediaType))
            "PATCH" -> requestBuilder.patch("".toRequestBody(jsonMediaType))
            else -> throw IllegalArgumentException("Unsupported HTTP method: DELETE")
        }

        // The decoded response type T comes from the call site.
        val request = requestBuilder.build()
        return executeRequest(request)
    }

    /**
     * Thực hiện DELETE request
     */
    inline fun <reified T, reified D: Any> deleteWithBody(
        endpoint: String,
        data: D,
        queryParams: Map<String, String>? = null,
        headers: Map<String, String>? = null
    ): T {
        // Builds the URL and headers the same way as the overload above.
        val urlBuilder = StringBuilder(baseUrl + endpoint)

        if (!queryParams.isNullOrEmpty()) {
            urlBuilder.append("?")
            queryParams.entries.forEachIndexed { index, (key, value) ->
                if (index > 0) urlBuilder.append("&")
                urlBuilder.append("$key=${value.encodeURLParameter()}")
            }
        }

        val requestBuilder = Request.Builder().url(urlBuilder.toString())

        headers?.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val jsonMediaType = "application/json; charset=utf-8".toMediaType()
        // The subject is the constant "DELETE", so data is serialized with the default Json and
        // sent as the DELETE body.
        when ("DELETE".uppercase()) {
            "DELETE" -> requestBuilder.delete(Json.encodeToString(
                Json.serializersModule.serializer(),
                data
            ).toRequestBody(jsonMediaType))
            "PUT" -> requestBuilder.put(Json.encodeToString(
                Json.serializersModule.serializer(),
                data
            ).toRequestBody(jsonMediaType))
            "PATCH" -> requestBuilder.patch(Json.encodeToString(
                Json.serializersModule.serializer(),
                data
            ).toRequestBody(jsonMediaType))
            else -> throw IllegalArgumentException("Unsupported HTTP method: DELETE")
        }

        val request = requestBuilder.build()
        return executeRequest(request)
    }

    /**
     * Thực hiện PATCH request
     */
    inline fun <reified T, reified D : Any> patch(
        endpoint: String,
        data: D,
        queryParams: Map<String, String>? = null,
        headers: Map<String, String>? = null
    ): T {
        // The headers parameter defaults to null, so no Content-Type header is added unless the
        // caller passes one.
        val urlBuilder = StringBuilder(baseUrl + endpoint)

        if (!queryParams.isNullOrEmpty()) {
            urlBuilder.append("?")
            queryParams.entries.forEachIndexed { index, (key, value) ->
                if (index > 0) urlBuilder.append("&")
                urlBuilder.append("$key=${value.encodeURLParameter()}")
            }
        }

        val requestBuilder = Request.Builder().url(urlBuilder.toString())

        headers?.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val jsonMediaType = "application/json; charset=utf-8".toMediaType()
        // The subject is the constant "PATCH", so data is always sent as a JSON PATCH body with
        // charset utf-8.
        when ("PATCH".uppercase()) {
            "DELETE" -> requestBuilder.delete(Json.encodeToString(
                Json.serializersModule.serializer(),
                data
            ).toRequestBody(jsonMediaType))
            "PUT" -> requestBuilder.put(Json.encodeToString(
                Json.serializersModule.serializer(),
                data
            ).toRequestBody(jsonMediaType))
            "PATCH" -> requestBuilder.patch(Json.encodeToString(
                Json.serializersModule.serializer(),
                data
            ).toRequestBody(jsonMediaType))
            else -> throw IllegalArgumentException("Unsupported HTTP method: PATCH")
        }

        val request = requestBuilder.build()
        return executeRequest(request)
    }

    /**
     * Thực hiện PUT request mới, hỗ trợ query params và headers
     */
    inline fun <reified T, reified D : Any> put(
        endpoint: String,
        data: D,
        queryParams: Map<String, String>? = null,
        headers: Map<String, String>? = null
    ): T {
        // Unlike the two-argument put, this overload supports query parameters and headers.
        val urlBuilder = StringBuilder(baseUrl + endpoint)

        if (!queryParams.isNullOrEmpty()) {
            urlBuilder.append("?")
            queryParams.entries.forEachIndexed { index, (key, value) ->
                if (index > 0) urlBuilder.append("&")
                urlBuilder.append("$key=${value.encodeURLParameter()}")
            }
        }

        val requestBuilder = Request.Builder().url(urlBuilder.toString())

        headers?.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val jsonMediaType = "application/json; charset=utf-8".toMediaType()
        // The subject is the constant "PUT", so data is always sent as a JSON PUT body.
        when ("PUT".uppercase()) {
            "DELETE" -> requestBuilder.delete(Json.encodeToString(
                Json.serializersModule.serializer(),
                data
            ).toRequestBody(jsonMediaType))
            "PUT" -> requestBuilder.put(Json.encodeToString(
                Json.serializersModule.serializer(),
                data
            ).toRequestBody(jsonMediaType))
            "PATCH" -> requestBuilder.patch(Json.encodeToString(
                Json.serializersModule.serializer(),
                data
            ).toRequestBody(jsonMediaType))
            else -> throw IllegalArgumentException("Unsupported HTTP method: PUT")
        }

        val request = requestBuilder.build()
        return executeRequest(request)
    }

    /**
     * Thực hiện GET request mới, hỗ trợ query params và headers
     */
    inline fun <reified T> get(
        endpoint: String,
        queryParams: Map<String, String>? = null,
        headers: Map<String, String>? = mapOf("Content-Type" to "application/json")
    ): T {
        // Uses the baseUrl field, unlike the overload that takes baseUrl as a parameter.
        val urlBuilder = StringBuilder(baseUrl + endpoint)

        if (!queryParams.isNullOrEmpty()) {
            urlBuilder.append("?")
            queryParams.entries.forEachIndexed { index, (key, value) ->
                if (index > 0) urlBuilder.append("&")
                urlBuilder.append("$key=${value.encodeURLParameter()}")
            }
        }

        // Explicit get() is OkHttp's default method, so the request has no body.
        val requestBuilder = Request.Builder().url(urlBuilder.toString()).get()

        headers?.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        // Headers have been added to the builder, so they are part of the built request.
        val request = requestBuilder.build()

        return executeRequest(request)
    }

    /**
     * Chooses a part's content type from the file extension alone, and the file's bytes are never
     * inspected.
     */
    fun getMediaType(file: File): MediaType? {
        // The extension is lowercased, so "Scan.JPG" maps to image/jpeg. A name with no extension
        // or an unknown one falls back to application/octet-stream. Every listed string parses, so
        // the nullable result is non-null for these cases.
        return when (file.extension.lowercase()) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "pdf" -> "application/pdf"
            "doc" -> "application/msword"
            "docx" -> "application/msword"
            "xls" -> "application/vnd.ms-excel"
            "xlsx" -> "application/vnd.ms-excel"
            "json" -> "application/json"
            "txt" -> "text/plain"
            else -> "application/octet-stream"
        }.toMediaTypeOrNull()
    }

    /**
     * Thực hiện POST request với dữ liệu JSON
     */
    inline fun <reified T, reified D : Any> post(
        endpoint: String,
        data: D,
        headers: Map<String, String>? = mapOf("Content-Type" to "application/json")
    ): T {
        // Serializes with the default Json, so the output follows that instance's default
        // settings.
        val jsonString = Json.encodeToString(
            Json.serializersModule.serializer(),
            data
        )

        // Uses the class field, so this body's type carries no charset parameter.
        val requestBody = jsonString.toRequestBody(jsonMediaType)

        // Relies on the baseUrl field.
        val requestBuilder = Request.Builder()
            .url(baseUrl + endpoint)
            .post(requestBody)

        // Thêm headers
        headers?.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        // Custom headers, including the default Content-Type, have been added to the builder by
        // this point.
        val request = requestBuilder.build()
        return executeRequest(request)
    }
}
