package com.dev.core.domain.repository

/**
 * Realiza la verificación de la URL utilizando el [repository].
 *
 * @param repository Instancia de [MainRepository] usada para la verificación.
 * @param url URL a validar.
 * @return El resultado de [BaseRepository.checkDomain].
 */
internal suspend fun checkNormalUrl(repository: MainRepository, url: String): String? {
    // Delegates directly, so any exception from checkDomain reaches the caller unchanged.
    return repository.checkDomain(url)
}
