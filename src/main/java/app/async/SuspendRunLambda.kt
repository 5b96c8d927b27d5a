/*
 * Wraps a plain suspend block as a suspend function that takes a scope, which it ignores.
 */
package app.async

import kotlinx.coroutines.CoroutineScope

class SuspendRunLambda(val block: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = block()
}
