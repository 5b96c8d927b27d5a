/*
 * Runs action in the given scope. On Success, its data goes through onSuccess and that result is
 * handed to onComplete. On Failure, the exception goes to onFailure instead.
 */
package app.task

import com.u888.attachmentpicker.data.response.SuspensionResult
import kotlinx.coroutines.CoroutineScope

class SuspensionResultChain<T, R>(
    val action: suspend CoroutineScope.() -> SuspensionResult<T>,
    val onFailure: (Throwable) -> Unit,
    val onSuccess: suspend CoroutineScope.(result: T?) -> R,
    val onComplete: (R) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = scope.action()

        if (result is SuspensionResult.Failure) {
            onFailure(result.exception)
            return
        }
        // Any other SuspensionResult kind ends quietly, with no callback called.
        if (result !is SuspensionResult.Success) return

        // Errors thrown by onSuccess or onComplete are also reported to onFailure
        try {
            onComplete(scope.onSuccess(result.data))
        } catch (e: Throwable) {
            onFailure(e)
        }
    }
}
