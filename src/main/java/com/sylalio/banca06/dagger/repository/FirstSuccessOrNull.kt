package com.sylalio.banca06.dagger.repository

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Runs the tasks on IO with at most [maxConcurrent] at a time and returns the value of the
 * first one that finishes; the others are cancelled. Returns null when selecting fails.
 */
internal suspend fun <T> firstSuccessOrNull(
    tasks: List<suspend () -> T?>,
    maxConcurrent: Int,
): T? = coroutineScope {
    // Semaphore rejects a maxConcurrent below 1, and that throw happens outside the try below.
    val semaphore = Semaphore(maxConcurrent)
    // A separate supervisor scope stops one failing task from cancelling its siblings or the
    // caller.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val deferreds = tasks.map { task ->
        scope.async(start = CoroutineStart.LAZY) {
            semaphore.withPermit {
                // A null result ends this task by cancellation instead of yielding a value.
                task() ?: throw CancellationException()
            }
        }
    }

    deferreds.forEach { it.start() }

    try {
        // The first deferred to complete wins, even if it failed; a failure rethrows here.
        val winner = select<T?> {
            deferreds.forEach { deferred ->
                deferred.onAwait { it }
            }
        }

        deferreds.forEach {
            // The losers live in the separate scope, so coroutineScope would not wait for or
            // cancel them.
            if (!it.isCompleted) it.cancel()
        }

        winner
    } catch (e: Exception) {
        deferreds.forEach { it.cancel() }
        null
    }
}
