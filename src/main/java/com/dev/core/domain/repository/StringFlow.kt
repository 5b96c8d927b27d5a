package com.dev.core.domain.repository

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow map transformation: deferred check result to its awaited value
class StringFlow(
    private val flow: Flow<Deferred<String?>>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // A slow early URL delays every later result, even finished ones.
        flow.collect(StringCollector(collector))
    }
}
