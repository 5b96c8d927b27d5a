package com.dev.core.domain.repository

import kotlinx.coroutines.withTimeoutOrNull

/**
 * Aplica un tiempo máximo de espera a la verificación de [url] usando [checkNormalUrl].
 *
 * @param url URL a validar.
 * @param timeout Milisegundos máximos para realizar la verificación.
 * @param repository Instancia de [MainRepository] usada para la verificación.
 * @return Par con la URL original y el resultado de la validación o `null` si excede el tiempo.
 */
internal suspend fun timedNormalCheck(
    url: String,
    timeout: Long,
    repository: MainRepository
): Pair<String, String?> {
    // The URL is always kept so callers know which check timed out. Null means a timeout or a null
    // result.
    return url to withTimeoutOrNull(timeout) { checkNormalUrl(repository, url) }
}
