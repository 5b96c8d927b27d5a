/*
 * Resolves a working link by loading a configuration model and then probing candidate domains.
 * fetchUrl calls fetchDataAndCache, which reuses the model stored in AppCache unless the stored
 * login time is over two minutes old. Otherwise, it races the four configured endpoints through
 * selectFastestResponse. Each accepted model fills the DataUtils link lists with decrypted values
 * and is cached again. Its encrypted link_backup field is then decrypted into a list, deduplicated
 * and checked in parallel with checkDomain, and the first URL that answers is returned.
 */
package com.dev.core.domain.repository

import android.content.Context
import com.dev.core.data.local.AppCache
import com.dev.core.data.remote.Api
import com.dev.core.domain.models.FetchModel
import com.dev.core.utils.AESEncryption
import com.dev.core.utils.DataUtils
import com.dev.core.utils.toArrayListUsingJson
import java.net.URL
import java.util.Date
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient

/**
 * Every endpoint race below uses the order url2, url, url4, url1, and the blank defaults are
 * passed as they are to api.fetchData.
 */
class MainRepository(
    private val url: String = "",
    private val url1: String = "",
    private val url2: String = "",
    private val url3: String = "",
    private val url4: String = "",
    client: OkHttpClient,
    private val decode: AESEncryption,
    val api: Api,
    private val context: Context
) : BaseRepository(context, client) {

        /**
         * Target for checkInternet, read from the probe.url system property, with the given
         * default used when the property is unset.
         */
        private val urlToCheck= System.getProperty("probe.url", "https://dns.google/")

    init {
        // -1 marks that no login time is stored yet, and writing one here starts the two-minute
        // window used by isDataStale.
        if (AppCache.getTimeLoginOld() == -1L) {
            AppCache.saveTimeLogin()
        }
    }

    /**
     * Restarting the timer here means that after a refresh isDataStale stays false for the next
     * two minutes.
     */
    private fun clearCache() {
        AppCache.saveLinkOld(null)
        AppCache.saveTimeLogin()
        AppCache.saveDataFetchCache(null)
    }

    private fun isDataStale(): Boolean {
        val timeOld = AppCache.getTimeLoginOld()
        if (timeOld == -1L) return false
        // 2 * 60 * 1000 is 120000 ms, so a time saved 150000 ms ago counts as stale and one saved
        // 60000 ms ago does not.
        return Date().time - timeOld > 2 * 60 * 1000
    }

    // URL Processing
    fun convertToMobileUrl(urlString: String): String {
        return try {
            val url = URL(urlString)
            val host = url.host
            val mobileHost = when {
                host.startsWith("m.") -> host
                host.startsWith("www.") -> host.replaceFirst("www.", "m.")
                else -> "m.$host"
            }
            urlString.replaceFirst(host, mobileHost).also { newUrl ->
                logUrlCheck("Converted URL: $newUrl", true)
            }
        } catch (e: Exception) {
            // A malformed string makes URL throw, and the input is returned unchanged so callers
            // still have something to check.
            logError("Invalid URL: $urlString", e)
            urlString
        }
    }

    // Data Processing
    private fun applyDataCache(mData: FetchModel) {
        DataUtils.run {
            // showBottom is true only when the field is exactly the text "0".
            showBottom = mData.show_view_bottom == "0"
            // decryptedL turns a null field or a failed decryption into an empty string before
            // parsing, so one bad field does not stop the others.
            linkOpenBrowser = decryptedL(mData.link_open_browser).toArrayListUsingJson()
            linkOpenBrowserDetail = decryptedL(mData.link_open_browser_detail).toArrayListUsingJson()
            linkOpenTabAgent = decryptedL(mData.link_open_tab_agent).toArrayListUsingJson()
            linkOpenTabDetailAgent = decryptedL(mData.link_open_tab_detail_agent).toArrayListUsingJson()
            linkOpenTabNoneAgent = decryptedL(mData.link_open_tab_none_agent).toArrayListUsingJson()
            linkOpenTabDetailNoneAgent = decryptedL(mData.link_open_tab_detail_none_agent).toArrayListUsingJson()
        }
    }

    suspend fun fetchUrl(): String? = safeSuspendIO {
        // When neither the cache nor the network gives a model, the lookup ends with null before
        // any domain is probed.
        val dataFetch = fetchDataAndCache() ?: return@safeSuspendIO null
        // A missing link_backup is decrypted as an empty string, and the parsed list becomes the
        // candidate set for the domain race.
        checkAllUrlsOptimized(decrypted(dataFetch.link_backup ?: "").toArrayListUsingJson())
    }

    private suspend fun fetchDataAndCache(): FetchModel? = safeSuspendIO {
        // clearCache runs before the network race, so a stale cached model is not reused and the
        // timestamp restarts.
        if (isDataStale()) {
            clearCache()
            fetchFastestResponseM()
        } else {
            AppCache.dataFetchCache() ?: fetchFastestResponseM()
        }?.also {
            // The cached model and a freshly fetched one are both applied and saved, so the
            // DataUtils lists are filled on every successful call.
            applyDataCache(it)
            AppCache.saveDataFetchCache(it)
        }
    }

    // Core URL Checking Logic
    suspend fun checkUrlActive(urlString: String): String? {
        // Only the m. form of the given URL is probed.
        val mobileUrl = convertToMobileUrl(urlString)
        return checkDomain(mobileUrl)
    }

    suspend fun checkInternet(): String? {
        return checkPing()
    }
    private suspend fun checkPing(): String? {
        return checkDomain(urlToCheck)
    }

    private suspend fun checkAllUrlsOptimized(urls: List<String>): String? = safeSuspendIO {
        // Going through a HashSet removes duplicates so each domain is probed once, but it does
        // not keep the list order.
        val uniqueUrls = urls.toHashSet().toList()
        checkAllUrlsFlow(uniqueUrls)
    }

    private suspend fun checkAllUrlsOptimized010101(urls: List<String>): String? = safeSuspendIO {
        val uniqueUrls = urls.toHashSet().toList()
        checkAllUrlsFlow(uniqueUrls)
    }

    private suspend fun checkAllUrlsOptimized222(urls: List<String>): String? = safeSuspendIO {
        val uniqueUrls = urls.toHashSet().toList()
        checkAllUrlsFlow(uniqueUrls)
    }

    private suspend fun checkAllUrlsFlow(
        urls: List<String>,
        timeoutMs: Long = 5000L
    ): String? = withTimeoutOrNull(timeoutMs) {
        // The whole race is bounded by timeoutMs, so with no success within 5000 ms by default the
        // result is null.
        println("Starting to check URLs: $urls")

        coroutineScope {
            val deferreds = urls.map { url ->
                async {
                    // A null from checkDomain is turned into an exception so that safeFetch yields
                    // null, which findFirstSuccessfulUrl treats as a failure.
                    url to safeFetch {
                        checkDomain(url) ?: throw Exception("Failed: $url")
                    }
                }
            }
            deferreds.findFirstSuccessfulUrl()
        }
    }

    private suspend fun fetchFastestResponseN(): FetchModel? {
        val urls = listOf(url2, url, url4, url1)
        val retryCount = 3
        val timeout = 5000L
        // Up to three rounds run with each call bounded by 5000 ms, and the method returns as soon
        // as a round yields a non-null model.
        repeat(retryCount) { attempt ->
            val result = coroutineScope {
                urls.map { url ->
                    async {
                        safeFetch {
                            withTimeout(timeout) {
                                api.fetchData(url).data
                            }
                        }
                    }
                }.firstOrNull()?.await()
            }
            if (result != null) return result
            println("Retry attempt: ${attempt + 1}")
        }
        return null
    }

    private suspend fun fetchFastestResponseM(): FetchModel? = coroutineScope {
        // All four endpoints are queried in parallel, each limited to 7000 ms; a failure gives
        // null, and the first to complete with data wins.
        selectFastestResponse(listOf(url2, url, url4, url1).map { url ->
            async {
                safeFetch {
                    withTimeout(7000) {
                        api.fetchData(url).data
                    }
                }
            }
        })
    }
    /**
     * The first non-null model is recorded once under the lock and then all requests are
     * cancelled, while requests that time out after 7000 ms give null.
     */
    private suspend fun fetchFastestResponseWithMutex(): FetchModel? {
        val urls = listOf(url2, url, url4, url1)
        val timeout = 7000L
        var fastestResult: FetchModel? = null
        val mutex = Mutex()

        return coroutineScope {
            val deferreds = urls.map { url ->
                async {
                    withTimeoutOrNull(timeout) {
                        api.fetchData(url).data
                    }
                }
            }

            deferreds.forEach { deferred ->
                launch {
                    val result = deferred.await()
                    // The outer null check skips the lock once a winner exists, and the check is
                    // repeated inside the lock because two coroutines can pass the outer check
                    // together.
                    if (result != null && fastestResult == null) {
                        mutex.withLock {
                            if (fastestResult == null) {
                                fastestResult = result
                                deferreds.forEach { it.cancel() }
                            }
                        }
                    }
                }
            }
            deferreds.forEach { it.join() }
            fastestResult
        }
    }

    private suspend fun selectFastestResponse(deferredResults: List<Deferred<FetchModel?>>): FetchModel? {
        return try {
            // A request that completes with null is dropped and the select waits for the rest.
            var pending = deferredResults
            var fastest: FetchModel? = null
            // The loop ends when a non-null model arrives or every request has reported, so four
            // null results give null.
            while (fastest == null && pending.isNotEmpty()) {
                fastest = select<FetchModel?> {
                    pending.forEach { deferred ->
                        deferred.onAwait { result ->
                            pending = pending - deferred
                            // Once a winner is found, cancelling all deferreds stops the slower
                            // requests, and the winner is unaffected because it has already
                            // completed.
                            if (result != null) deferredResults.forEach { it.cancel() }
                            result
                        }
                    }
                }
            }
            fastest
        } finally {
            // The finally block also cancels outstanding requests when the select itself is
            // cancelled or throws.
            deferredResults.forEach { it.cancel() }
        }
    }

    /**
     * Any Exception from the action, including a timeout from withTimeout, is logged and becomes
     * null, so callers treat null as failure.
     */
    suspend fun <T> safeFetch(fetchAction: suspend () -> T): T? {
        return try {
            fetchAction()
        } catch (e: Exception) {
            println("Fetch failed: ${e.message}")
            null
        }
    }

    private fun decrypted(set: String): String {
        return safeDecrypt({ decode.decrypt(set) })
    }
    private fun decryptedL(set : String?): String {
        return set?.let { runCatching { decode.decrypt(it) }.getOrNull() }.orEmpty()
    }


    // Returns the URL of the first check that produced a result, cancelling the remaining checks.
    suspend fun <T> List<Deferred<Pair<String, T>>>.findFirstSuccessfulUrl(): String? {
        return coroutineScope {
            var firstUrl: String? = null
            val mutex = Mutex()

            // One wrapper coroutine starts per check, so all results are watched at once rather
            // than in list order.
            fold(mutableListOf<Deferred<String?>>()) { acc, deferred ->
                acc.apply {
                    this.add(
                        async {
                            try {
                                val (url, result) = deferred.await()
                                if (result == null) return@async null
                                // The lock makes the first successful URL the only one stored even
                                // when several finish together, and later successes return their
                                // URL without overwriting it.
                                mutex.withLock {
                                    if (firstUrl == null) {
                                        firstUrl = url
                                        // Cancelling the source checks makes their pending await
                                        // throw, and the catch turns that into null.
                                        this@findFirstSuccessfulUrl.forEach { it.cancel() }
                                    }
                                }
                                url
                            } catch (e: Exception) {
                                null
                            }
                        }
                    )
                }
            }.forEach { it.await() }

            // The URL is read only after every wrapper has finished, and it is null when no check
            // succeeded.
            firstUrl
        }
    }
}
