/*
 * Checks one URL and offers the URL to the channel when the check returns non-null; trySend never
 * suspends, and exceptions are swallowed.
 */
package com.dev.core.domain.repository

import kotlinx.coroutines.channels.Channel

class OptimizedCheckJob(
    private val repository: MainRepository,
    private val url: String,
    private val channel: Channel<String>
) {
    suspend operator fun invoke() {
        try {
            repository.checkDomain(url)?.let {
                channel.trySend(url)
            }
        } catch (e: Exception) {
            // Игнорируем ошибки
        }
    }
}
