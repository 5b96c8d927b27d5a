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
 * first one that finishes with a value; the others are cancelled. Returns null when every task
 * fails or selecting fails.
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
        // The first deferred to complete with a value wins; a failed one is dropped and the
        // select goes on over the rest.
        var pending = deferreds
        var winner: T? = null
        while (winner == null && pending.isNotEmpty()) {
            winner = select<T?> {
                pending.forEach { deferred ->
                    deferred.onJoin { if (deferred.isCancelled) null else deferred.await() }
                }
            }
            pending = pending.filter { !it.isCompleted }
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
