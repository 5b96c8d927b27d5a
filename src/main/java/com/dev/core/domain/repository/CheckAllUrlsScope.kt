/*
 * Searches for a URL whose domain check succeeds. The class starts an IO check per URL in the
 * given scope through DeferredFlow, awaits the results in list order through StringFlow, and
 * cancels the scope's remaining children at the first non-null result. The repository extension
 * checks every URL and its mobile form at once, each under a timeout, and prefers the mobile
 * results.
 */
package com.dev.core.domain.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withTimeoutOrNull

// Returns the first successful check result and cancels the remaining checks
class CheckAllUrlsScope(private val urls: List<String>, private val repository: MainRepository) {
    suspend operator fun invoke(scope: CoroutineScope): String? {
        if (urls.isEmpty()) return null

        val urlFlow = urls.asFlow()
        val deferredFlow = DeferredFlow(urlFlow, scope, repository)
        // buffer lets new checks start while earlier ones are still being awaited, so the checks
        // run concurrently instead of one after another.
        val result = StringFlow(deferredFlow.buffer())
            .filterNotNull()
            .firstOrNull()

        if (result != null) scope.coroutineContext.cancelChildren()

        return result
    }
}

internal suspend fun MainRepository.checkAllUrlsScope(urls: List<String>): String? {
    // A check taking longer than 5000 ms yields null for its URL.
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
            val mobileResult = deferredMobileResults.findFirstSuccessfulUrl()
            if (mobileResult != null) {
                deferredResults.forEach { it.cancel() }
                return@coroutineScope mobileResult
            }
            deferredResults.findFirstSuccessfulUrl()
        } finally {
            deferredResults.forEach { it.cancel() }
            deferredMobileResults.forEach { it.cancel() }
        }
    }
}
