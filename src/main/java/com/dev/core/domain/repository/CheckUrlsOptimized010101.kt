package com.dev.core.domain.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.supervisorScope

suspend fun MainRepository.checkAllUrlsOptimized010101(urls: List<String>): String? = coroutineScope {
    // A failing check does not cancel the sibling URL checks here.
    supervisorScope {
        val timeoutMillis = 5000L

        val deferredResults = urls.map { url ->
            async(Dispatchers.IO) {
                // Both checks start before either is awaited, so each URL takes at most about
                // timeoutMillis.
                val normalCheck = async { checkUrlWithTimeout(url, timeoutMillis) }
                val mobileUrl = convertToMobileUrl(url)
                val mobileCheck = async { checkUrlWithTimeout(mobileUrl, timeoutMillis) }

                try {
                    // The mobile URL is preferred; the normal one is the fallback
                    val mobileOk = mobileCheck.await().second != null
                    if (mobileOk) {
                        val mobileFirst = mobileCheck.await().first
                        if (mobileFirst != null) return@async mobileFirst
                    }

                    val normalOk = normalCheck.await().second != null
                    if (normalOk) return@async normalCheck.await().first

                    null
                } finally {
                    normalCheck.cancel()
                    mobileCheck.cancel()
                }
            }
        }

        try {
            // Takes whichever URL finishes first, even with a null result, and cancels the rest.
            select<String?> {
                deferredResults.forEach { deferred ->
                    deferred.onAwait { result ->
                        deferredResults.forEach { if (it !== deferred) it.cancel() }
                        result
                    }
                }
            }
        } finally {
            // Also runs if select throws.
            deferredResults.forEach { it.cancel() }
        }
    }
}
