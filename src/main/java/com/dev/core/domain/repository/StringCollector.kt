package com.dev.core.domain.repository

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.FlowCollector

// Awaits each deferred check and emits its result
class StringCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<Deferred<String?>> {
    override suspend fun emit(value: Deferred<String?>) {
        // Suspends until this check finishes, so results keep URL order.
        collector.emit(value.await())
    }
}
