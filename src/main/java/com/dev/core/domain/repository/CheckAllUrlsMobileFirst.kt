/*
 * Races every URL in parallel and checks both the normal and the mobile form of each, then returns
 * the first address found or null. Inside each URL's coroutine the mobile result is preferred and
 * the normal one is the fallback. The select loop takes whichever URL first finishes with a
 * non-null value and cancels the rest. An empty list, or answers that are all null, give null.
 */
package com.dev.core.domain.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.supervisorScope

suspend fun MainRepository.checkAllUrlsMobileFirst(urls: List<String>): String? = coroutineScope {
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
                    // Cancelling both checks here stops the one still running once a result is
                    // picked, or when this coroutine is cancelled.
                    normalCheck.cancel()
                    mobileCheck.cancel()
                }
            }
        }

        try {
            // Takes the first URL that finishes with a result and cancels the rest; a URL that
            // finishes with null is dropped and the select waits for the others.
            var pending = deferredResults
            var found: String? = null
            // Example with URLs a and b: if a finishes first with null, it is removed and the loop
            // selects again over b alone; if b then returns "x", the loop ends with "x".
            while (found == null && pending.isNotEmpty()) {
                found = select<String?> {
                    pending.forEach { deferred ->
                        deferred.onAwait { result ->
                            pending = pending - deferred
                            if (result != null) deferredResults.forEach { if (it !== deferred) it.cancel() }
                            result
                        }
                    }
                }
            }
            found
        } finally {
            // Also runs if select throws.
            deferredResults.forEach { it.cancel() }
        }
    }
}
