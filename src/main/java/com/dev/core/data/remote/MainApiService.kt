/*
 * Resolves a working web address from remote configuration. fetchUrl first loads a FetchModel,
 * either from AppCache or, when the cache is older than 30 minutes or empty, by racing four config
 * endpoints. It copies the model's decrypted link lists into DataUtils, then decrypts its backup
 * link list and probes those links concurrently, returning the first that answers with a success
 * status. AppCache's login time marks when the cached config was last reset, and clearCache
 * restarts that clock. Network work runs on Dispatchers.IO, and most probe and fetch helpers turn
 * errors and timeouts into null.
 */
package com.dev.core.data.remote

import com.dev.core.data.local.AppCache
import com.dev.core.domain.models.ApiResponse
import com.dev.core.domain.models.FetchModel
import com.dev.core.utils.AESEncryption
import com.dev.core.utils.DataUtils
import com.dev.core.utils.d
import com.dev.core.utils.toArrayListUsingJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.URL
import java.util.Date

/**
 * Config endpoints are tried in the order url2, url, url4, url1 by both fetchFastestResponseM and
 * fetchUserData; decryption of every config field goes through decode.
 */
class MainApiService(
    private val url: String = "",
    private val url1: String = "",
    private val url2: String = "",
    private val url3: String = "",
    private val url4: String = "",
    private val okHttpClient: OkHttpClient,
    private val decode: AESEncryption,
) : BaseApiService(okHttpClient) {
    /**
     * Probe target for checkInternet, overridable through the JVM system property probe.url.
     */
    private val urlToCheck = System.getProperty("probe.url", "https://dns.google/")

    init {

        // -1 means no login time is stored yet; storing one now gives isDataStale a start point,
        // since it treats -1 as never stale.
        if (AppCache.getTimeLoginOld() == -1L) {
            AppCache.saveTimeLogin()
        }
    }

    private fun applyDataCache(mData: FetchModel) {
        // showBottom is true only when the field equals "0"; any other value, including null,
        // gives false.
        DataUtils.showBottom = mData.show_view_bottom == "0"
        // Each link field is decrypted to a JSON string, which is empty if the field is null or
        // decryption fails, and then turned into a list.
        DataUtils.linkOpenBrowser = decryptedL(mData.link_open_browser).toArrayListUsingJson()
        DataUtils.linkOpenBrowserDetail =
            decryptedL(mData.link_open_browser_detail).toArrayListUsingJson()
        DataUtils.linkOpenTabAgent = decryptedL(mData.link_open_tab_agent).toArrayListUsingJson()
        DataUtils.linkOpenTabDetailAgent =
            decryptedL(mData.link_open_tab_detail_agent).toArrayListUsingJson()
        DataUtils.linkOpenTabNoneAgent =
            decryptedL(mData.link_open_tab_none_agent).toArrayListUsingJson()
        DataUtils.linkOpenTabDetailNoneAgent =
            decryptedL(mData.link_open_tab_detail_none_agent).toArrayListUsingJson()
    }

    /**
     * Probes every URL concurrently and returns whichever succeeds first in time, not in list
     * order. firstOrNull cancels the remaining probes once one value arrives, and gives null after
     * every probe finishes without sending.
     */
    private suspend fun checkAllUrlsOptimized(urls: List<String>): String? {
        return safeSuspendIO {
            coroutineScope {  // Đảm bảo tất cả coroutines bên trong đã hoàn thành
                channelFlow {
                    urls.forEachIndexed { index, url ->
                        launch {
                            // Only the first URL is checked through its mobile host and without a
                            // timeout; the others go through checkLink's 5 second limit.
                            if (index == 0) {
                                checkLinkMobile(url)?.let {
                                    trySend(it) // Gửi URL đầu tiên thành công
                                }
                            } else {
                                checkLink(url)?.let {
                                    trySend(it) // Gửi URL tiếp theo nếu khác null
                                }
                            }
                        }
                    }
                }.firstOrNull()
            }
        }
    }

    /**
     * Returns url when a GET gets a 2xx response, and null on a non-success status, any exception,
     * or the 5 second timeout.
     */
    private suspend fun checkLink(url: String): String? {
        return safeSuspendIOTimeOut<String?>(task = {
            try {
                val request = Request.Builder().url(url).build()
                val response = client.newCall(request).execute()
                // Closed before the status check because only the status code is needed, not the
                // body.
                response.close()
                if (response.isSuccessful) url else null
            } catch (e: Exception) {
                null
            }
        })
    }

    /**
     * Requests the mobile form of url but returns the original url on success; an empty url gives
     * null without any request.
     */
    internal suspend fun checkLinkMobile(url: String): String? = coroutineScope {
        try {
            return@coroutineScope if (url.isNotEmpty()) {
                val request = Request.Builder().url(convertToMobileUrl(url)).build()
                val response = client.newCall(request).execute()
                response.close()
                if (response.isSuccessful) {
                    logUrlCheck(url, true)
                    url
                } else {
                    logUrlCheck("Check link success", false)
                    null
                }
            } else {
                null
            }
        } catch (_: Exception) {
            logUrlCheck("Last fail", false)
            null
        }
    }

    internal fun convertToMobileUrl(urlString: String): String {
        return try {
            val host = URL(urlString).host
            val newHost = if (host.startsWith("m.")) {
                host
            } else if (host.startsWith("www.")) {
                host.replaceFirst("www.", "m.")
            } else {
                "m.$host"
            }
            // replaceFirst swaps the first textual occurrence of host, which is normally the
            // authority right after the scheme.
            val newUrl = urlString.replaceFirst(host, newHost)
            logUrlCheck("Converted URL: $newUrl",true)
            newUrl
        } catch (e: Exception) {
            logError("Invalid URL: $urlString", e)
            urlString
        }
    }

    suspend fun checkInternet(): String? {
        return checkLink(urlToCheck)
    }

    /**
     * Starts one call per URL at once, each capped at timeoutMillis, then awaits them in list
     * order and returns the first non-null result. An early URL that is slow holds back the result
     * even if a later one has already finished. Once a result is chosen, the calls still running
     * are cancelled.
     */
    suspend fun <T> fetchFastestResponse(
        urls: List<String>,
        apiCall: suspend (String) -> T?,
        timeoutMillis: Long = 5000L
    ): T? {
        return coroutineScope {
            urls.map { url ->
                async {
                    withTimeoutOrNull(timeoutMillis) {
                        apiCall(url)
                    }
                }
            }.firstNotNullOfOrNull {
                it.await()
            }.apply { this@coroutineScope.coroutineContext.cancelChildren() }
        }
    }

    /**
     * Resets the saved link, the config cache and the login timestamp together, so the next
     * isDataStale check measures 30 minutes from now.
     */
    private fun clearCache() {
        AppCache.saveLinkOld(null)
        AppCache.saveTimeLogin()
        AppCache.saveDataFetchCache(null)
    }

    private suspend fun fetchDataAndCache(): FetchModel? {
        return safeSuspendIO {
            // Stale data is discarded and refetched; otherwise the cached model is used and
            // fetched only when absent.
            val mData = if (isDataStale()) {
                clearCache()
                fetchFastestResponseM()
            } else {
                AppCache.dataFetchCache() ?: fetchFastestResponseM()
            }
            mData?.let {
                // Applied and saved even when it came from the cache, which rewrites the same
                // cache entry.
                applyDataCache(it)
                AppCache.saveDataFetchCache(it)
                it
            }
        }
    }

    /**
     * Fetches config from four endpoints concurrently, each limited to 7 seconds, and returns the
     * first non-null ApiResponse.data in list order. HTTP errors, empty bodies and parse failures
     * become null through safeFetch.
     */
    private suspend fun fetchFastestResponseM(): FetchModel? {
        val urls = listOf(url2, url, url4, url1)
        val timeoutMillis = 7000L
        return coroutineScope {
            urls.map { url ->
                async {
                    withTimeoutOrNull(timeoutMillis) {
                        safeFetch {
                            val headers = mapOf("Content-Type" to "application/json")
                            val builder = StringBuilder(url)
                            val response = client.newCall(
                                Request.Builder().url(builder.toString()).apply {
                                    headers.forEach { addHeader(it.key, it.value) }
                                }.build()
                            ).execute()
                            if (!response.isSuccessful) {
                                response.close()
                                throw Exception("Lỗi API: ${response.code}")
                            }
                            response.body?.string()?.let {
                                // ignoreUnknownKeys lets the response carry fields that
                                // ApiResponse does not declare.
                                Json { ignoreUnknownKeys = true }.decodeFromString<ApiResponse>(it).data
                            } ?: throw Exception("Lỗi đọc dữ liệu")
                        }
                    }
                }
            }.firstNotNullOfOrNull {
                it.await()
            }
        }
    }

    /**
     * Unlike decryptedL, logs the failure before falling back to an empty string.
     */
    private fun decrypted(set: String) = safeDecrypt({ decode.decrypt(set) })

    /**
     * Null input or any decryption failure yields an empty string.
     */
    private fun decryptedL(set: String?): String {
        if (set == null) return ""
        return runCatching {
            decode.decrypt(set)
        }.getOrNull() ?: ""
    }

    /**
     * Returns null when no config could be obtained or when no backup link passes its check; the
     * elapsed time is logged in either case.
     */
    suspend fun fetchUrl(): String? {
        return safeSuspendIO {
            val time = System.currentTimeMillis()
            val mData = fetchDataAndCache() ?: return@safeSuspendIO null
            // A missing link_backup is passed on as an empty string, and a decryption failure also
            // gives an empty string.
            val listUrl: ArrayList<String> = decrypted(mData.link_backup ?: "").toArrayListUsingJson()
            d("urlList to check", "urlList to check: ${listUrl.size}")
            val url = checkAllUrlsOptimized(listUrl)
            val finishTime = System.currentTimeMillis()
            d(
                "fetchUrl",
                "fetchUrl() finished at: $finishTime, duration: ${finishTime - time} ms"
            )
            url
        }
    }

    fun isDataStale(): Boolean {
        val timeOld = AppCache.getTimeLoginOld()
        val currentTime = Date().time
        // Example: a login time saved 31 minutes ago gives 1,860,000 ms, above the 1,800,000 ms
        // limit, so the data is stale; a stored -1 is never stale.
        return timeOld != -1L && (currentTime - timeOld) > 30 * 60 * 1000 // Kiểm tra dữ liệu đã cũ hơn 30 phút
    }

    /**
     * Races mobile-host checks over urls with the default 5 second limit each, returning the first
     * working original URL in list order.
     */
    suspend fun fetchUrlFaster(urls: List<String>): String? {
        return fetchFastestResponse(urls = urls, apiCall = { url ->
            try {
                checkLinkMobile(url)
            } catch (e: Exception) {
                null // Bỏ qua lỗi, tiếp tục với URL khác
            }
        })
    }

    /**
     * Same request and parsing as fetchFastestResponseM, but with the default 5 second limit and
     * without reading or writing AppCache or DataUtils.
     */
    suspend fun fetchUserData(): FetchModel? {
        return fetchFastestResponse(listOf(url2, url, url4, url1), apiCall = { url ->
            try {
                val headers = mapOf("Content-Type" to "application/json")

                val builder = StringBuilder(url)
                val response = client.newCall(
                    Request.Builder().url(builder.toString()).apply {
                        headers.forEach { addHeader(it.key, it.value) }
                    }.build()
                ).execute()
                if (!response.isSuccessful) {
                    response.close()
                    throw Exception("Lỗi API: ${response.code}")
                }
                response.body?.string()?.let {
                    Json { ignoreUnknownKeys = true }.decodeFromString<ApiResponse>(it).data
                } ?: throw Exception("Lỗi đọc dữ liệu")

            } catch (_: Exception) {
                null
            }
        })
    }

    internal fun logError(message: String, e: Exception) =
        com.dev.core.utils.e("WebRepository", "$message$e")

    private fun logUrlCheck(urlString: String, success: Boolean) =
        d("WebRepository", "$urlString: $success")

    private fun safeDecrypt(decryptAction: () -> String, fallback: String = ""): String {
        return try {
            decryptAction()
        } catch (e: Exception) {
            logError("Unexpected error during decryption: ${e.message}", e)
            fallback
        }
    }

    /**
     * Any exception from fetchAction is printed and turned into null.
     */
    internal suspend fun <T> safeFetch(fetchAction: suspend () -> T?): T? {
        return try {
            fetchAction()
        } catch (e: Exception) {
            println("Fetch failed: ${e.message}")
            null
        }
    }

    /**
     * Only moves task onto the IO dispatcher; exceptions from task still reach the caller.
     */
    private suspend fun <T> safeSuspendIO(task: suspend () -> T): T {
        return withContext(Dispatchers.IO) {
            task()
        }
    }

    /**
     * Returns null if task has not completed within timeoutMillis.
     */
    private suspend fun <T> safeSuspendIOTimeOut(
        task: suspend () -> T?,
        timeoutMillis: Long =5000L
    ): T? {

        return withTimeoutOrNull(timeoutMillis) {
                task()
            }

    }
}
