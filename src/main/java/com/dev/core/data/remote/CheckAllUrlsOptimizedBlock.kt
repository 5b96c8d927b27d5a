/*
 * Runs checkLinkMobile for every url at once on the IO dispatcher and returns the first url whose
 * response is non-null, or null when none succeed. Each successful job pushes its url into a
 * shared channel, and a single select takes whichever arrives first.
 */
package com.dev.core.data.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

internal class CheckAllUrlsOptimizedBlock(
    private val urls: List<String>,
    private val service: MainApiService
) {
    suspend operator fun invoke(): String? = coroutineScope {
        // Unlimited capacity means trySend never fails for lack of room, so later successes just
        // sit unread in the channel.
        val resultChannel = Channel<String>(Channel.UNLIMITED)


        urls.map { url ->
            async(Dispatchers.IO) {
                try {

                    val response = service.checkLinkMobile(url)
                    if (response != null) {
                        resultChannel.trySend(url)
                    }
                } catch (e: Exception) {
                    // No hacer nada si falla
                }
            }
        }.let { jobs ->
            // The channel is closed once every request has finished, so no success ends the select.
            launch { jobs.joinAll(); resultChannel.close() }
            val fastestResult = select<String?> {
                // getOrNull gives null when the channel closes empty; an empty urls list closes it
                // at once.
                resultChannel.onReceiveCatching { it.getOrNull() }
            }
            // Requests that are still running after the winner is picked are cancelled.
            jobs.forEach { it.cancel() } // Cancelar todas las requests activas
            resultChannel.close()
            return@coroutineScope fastestResult
        }
    }
}
