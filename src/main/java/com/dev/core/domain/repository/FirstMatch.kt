package com.dev.core.domain.repository

import kotlinx.coroutines.Deferred

/**
 * Si [result] no es nulo, cancela las demás tareas de [deferredResults] y lo devuelve.
 */
internal fun firstMatch(
    result: String?,
    deferredResults: List<Deferred<String?>>,
    deferred: Deferred<String?>,
): String? =
    if (result != null) {
        // Skips the matching deferred so cancelling the others never cancels the one that matched.
        deferredResults.forEach { if (it != deferred) it.cancel() }
        result
    } else {
        null
    }
