package com.dev.core.domain.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull

// Returns the first successful check result and cancels the remaining checks
class CheckAllUrlsScope(private val urls: List<String>, private val repository: MainRepository) {
    suspend operator fun invoke(scope: CoroutineScope): String? {
        if (urls.isEmpty()) return null

        val urlFlow = urls.asFlow()
        val deferredFlow = DeferredFlow(urlFlow, scope, repository)
        // buffer splits launching from awaiting, so all checks start before the first is awaited.
        val result = StringFlow(deferredFlow.buffer())
            .filterNotNull()
            .firstOrNull()

        // Stops checks still running after a hit; with no hit, all have already finished.
        if (result != null) scope.coroutineContext.cancelChildren()

        return result
    }
}
