/*
 * Runs CheckAllUrlsScope inside a supervisor scope, so one failing child check does not cancel its
 * siblings.
 */
package com.dev.core.domain.repository

import kotlinx.coroutines.supervisorScope

class CheckAllUrlsFlow(
    private val urls: List<String>,
    private val repository: MainRepository
) {

    suspend operator fun invoke(): String? {
        return supervisorScope {
            CheckAllUrlsScope(urls, repository)(this)
        }
    }
}
