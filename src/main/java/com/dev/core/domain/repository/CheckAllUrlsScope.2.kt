package com.dev.core.domain.repository

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Both URL sets are probed concurrently, and each check is capped at five seconds, so a timed-out
 * check pairs its URL with null.
 */
internal suspend fun MainRepository.checkAllUrlsScope(urls: List<String>): String? {
    val timeoutMillis = 5000L

    return coroutineScope {
        val deferredResults = urls.map { url ->
            async {
                url to withTimeoutOrNull(timeoutMillis) { checkDomain(url) }
            }
        }

        val deferredMobileResults = urls.map { url ->
            async {
                val mobileUrl = convertToMobileUrl(url)
                mobileUrl to withTimeoutOrNull(timeoutMillis) { checkDomain(mobileUrl) }
            }
        }

        try {
            // Mobile URLs win; the original URLs are only awaited when no mobile URL succeeded.
            val mobileResult = findFirstSuccessfulUrl(deferredMobileResults)
            if (mobileResult != null) {
                deferredResults.forEach { it.cancel() }
                return@coroutineScope mobileResult
            }
            findFirstSuccessfulUrl(deferredResults)
        } finally {
            // Runs on every exit, including an exception or outer cancellation, so no probe
            // outlives this call.
            deferredResults.forEach { it.cancel() }
            deferredMobileResults.forEach { it.cancel() }
        }
    }
}
