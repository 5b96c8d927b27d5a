/*
 * Runs checkDomain under a time limit and pairs the URL with its result.
 */
package com.dev.core.domain.repository

import kotlinx.coroutines.withTimeoutOrNull

/**
 * The second value is null if checkDomain doesn't finish within timeoutMillis, and the check is
 * then cancelled.
 */
suspend fun MainRepository.checkUrlWithTimeout(url: String, timeoutMillis: Long): Pair<String, String?> =
    url to withTimeoutOrNull(timeoutMillis) { checkDomain(url) }
