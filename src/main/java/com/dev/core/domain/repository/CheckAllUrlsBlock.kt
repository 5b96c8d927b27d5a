package com.dev.core.domain.repository

import kotlinx.coroutines.coroutineScope

/**
 * Envuelve [checkAllUrlsInScope] en un bloque suspendido para obtener el primer resultado.
 *
 * @param urls Lista de URLs a probar.
 * @param repository Instancia de [MainRepository] usada para la verificación.
 * @return El primer resultado recibido por el canal.
 */
internal suspend fun checkAllUrlsBlock(urls: List<String>, repository: MainRepository): String? {
    // coroutineScope waits for all child checks to end or be cancelled, and rethrows their
    // failures.
    return coroutineScope { checkAllUrlsInScope(urls, repository) }
}
