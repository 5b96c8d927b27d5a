package com.dev.core.domain.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.selects.select

/**
 * Intenta verificar todas las [urls] en paralelo con [repository] y devuelve el primer resultado
 * recibido por el canal.
 *
 * @param urls Lista de URLs a probar.
 * @param repository Instancia de [MainRepository] usada para la verificación.
 * @return El primer resultado recibido por el canal.
 */
internal suspend fun CoroutineScope.checkAllUrlsInScope(
    urls: List<String>,
    repository: MainRepository
): String? {
    // Unlimited capacity lets every check send without suspending, even though only one value is
    // ever received.
    val tasks = Channel<String>(Channel.UNLIMITED)
    val deferredResults =
        urls.map { url ->
            async(Dispatchers.IO) { OptimizedCheckJob(repository, url, tasks)() }
        }
    return select<String?> {
            tasks.onReceiveCatching { result -> ChannelResultValue()(result) }
        }
        .also {
            // Cancel the other checks so the enclosing scope does not wait for them.
            deferredResults.forEach { it.cancel() }
            tasks.close()
        }
}
