package com.dev.core.domain.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector

// Starts an IO check for each URL and passes the deferred result on
class DeferredCollector(
    private val collector: FlowCollector<Deferred<String?>>,
    private val scope: CoroutineScope,
    private val repository: MainRepository
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // async starts each check at once on IO, so later URLs run while earlier ones are awaited.
        val deferred = scope.async(Dispatchers.IO) {
            CheckUrlTask(repository, value)()
        }
        // The deferred is passed on unawaited; the collector decides when to wait.
        collector.emit(deferred)
    }
}
