/*
 * Turns each URL into a Deferred check through DeferredCollector; the checks are launched in the
 * given scope rather than the collector's, so that scope owns and cancels them.
 */
package com.dev.core.domain.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow map transformation: URL to deferred check result
class DeferredFlow(
    private val flow: Flow<String>,
    private val scope: CoroutineScope,
    private val repository: MainRepository
) : Flow<Deferred<String?>> {
    override suspend fun collect(collector: FlowCollector<Deferred<String?>>) {
        flow.collect(DeferredCollector(collector, scope, repository))
    }
}
