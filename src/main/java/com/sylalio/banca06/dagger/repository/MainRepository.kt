/*
 * Picks a reachable server from configured URLs and downloads a JSON DataResult from it over
 * OkHttp. Both checkUrl overloads cut a URL down to its scheme and authority and send a HEAD
 * request there through requestBase, returning the original URL when the host answers. The list
 * overload wraps each URL in its own suspend task and passes the tasks to firstSuccessOrNull.
 * fetch does the same with the four aesUrl values from BaseConfig, but each task runs a blocking
 * GET on the IO dispatcher and decodes the body.
 */
package com.sylalio.banca06.dagger.repository

import com.sylalio.banca06.dagger.Log
import com.sylalio.banca06.dagger.api.MainApi
import com.sylalio.banca06.dagger.base.ApiResponse
import com.sylalio.banca06.dagger.base.DataResult
import com.sylalio.banca06.dagger.utils.BaseConfig
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request

@Singleton
class MainRepository @Inject constructor(
	private val clientApp: OkHttpClient,
	private val config: BaseConfig
) : BaseRepository(clientApp), MainApi {

	suspend fun checkUrl(url: String): String? {
		// If the probe takes longer than 5000 ms, this returns null, the same result as an
		// unreachable host.
		return withTimeoutOrNull(5000L) {
			// Check that the URL's host answers a HEAD request
			val host = URL(url).authority
			val rootUrl = "${URL(url).protocol}://$host"
			val reachable = requestBase(rootUrl, "HEAD", headers = emptyMap()) // HEAD request, no headers
			if (reachable) url else null
		}
	}

	suspend fun checkUrl(urls: List<String>): String? {
		return urls.map { url ->
			suspend {
				// Check that the URL's host answers a HEAD request
				val host = URL(url).authority
				val rootUrl = "${URL(url).protocol}://$host"
				val reachable = requestBase(rootUrl, "HEAD", headers = emptyMap()) // HEAD request, no headers
				if (reachable) url else null
			}
		}.let { firstSuccessOrNull(5000L, 100, it) }
	}

	override suspend fun fetch(): ApiResponse<DataResult?> {
		val urls = listOf(config.aesUrl1, config.aesUrl2, config.aesUrl3, config.aesUrl4)
		// If no task gives a non-null result, the Elvis fallback below returns Error("All requests
		// failed") instead of null.
		return urls.map { url ->
			suspend {
				val response: ApiResponse<DataResult?> = try {
					// Unknown keys are skipped, so extra fields sent by the server do not make
					// decoding fail.
					val json = Json { ignoreUnknownKeys = true }
					"application/json; charset=utf-8".toMediaType()
					val builder = Request.Builder().url(url)
					for ((key, value) in emptyMap<String, String>()) {
						builder.addHeader(key, value)
					}
					builder.method("GET", null)
					val request = builder.build()
					val httpResponse = withContext(Dispatchers.IO) {
						clientApp.newCall(request).execute()
					}
					if (!httpResponse.isSuccessful) {
						Log.e("BaseRepository", "HTTP error: ${httpResponse.code} - ${httpResponse.message}")
						httpResponse.close()
						ApiResponse.Error<DataResult?>(Exception("HTTP error \${response.code}: \${response.message}"))
					} else {
						val body = httpResponse.body?.string()
						// An empty, blank or literal null body is not decoded and gives Success
						// with null data.
						if (body != null && body.isNotBlank() && body != "null") {
							try {
								ApiResponse.Success<DataResult?>(json.decodeFromString(DataResult.serializer(), body))
							} catch (e: SerializationException) {
								Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
								ApiResponse.Error<DataResult?>(e)
							} catch (e: Exception) {
								Log.e("BaseRepository", "Deserialization error: ${e.message}", e)
								ApiResponse.Error<DataResult?>(e)
							}
						} else {
							ApiResponse.Success<DataResult?>(null)
						}
					}
				} catch (e: Exception) {
					Log.e("BaseRepository", "Request failed: ${e.message}", e)
					ApiResponse.Error<DataResult?>(e)
				}
				// Only a Success that carries data counts; errors and empty successes turn into
				// null, so this server gives no result.
				if (response is ApiResponse.Success && response.data != null) response else null
			}
		}.let { firstSuccessOrNull(tasks = it) } ?: ApiResponse.Error(Exception("All requests failed"))

	}
}
