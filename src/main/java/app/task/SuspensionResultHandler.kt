/*
 * Runs block in the scope and passes a Failure's exception to onFailure, or a Success's nullable
 * data to onSuccess.
 */
package app.task

import com.u888.attachmentpicker.data.response.SuspensionResult
import kotlinx.coroutines.CoroutineScope

class SuspensionResultHandler<T>(
    val block: suspend CoroutineScope.() -> SuspensionResult<T>,
    val onFailure: (Throwable) -> Unit,
    val onSuccess: (T?) -> Unit
) : suspend (CoroutineScope) -> Unit {

    /**
     * Exceptions from block or from the callbacks are not caught here and reach the caller.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val result = scope.block()

        if (result is SuspensionResult.Failure) {
            onFailure(result.exception)
        } else if (result is SuspensionResult.Success) {
            onSuccess(result.data)
        }
    }
}
