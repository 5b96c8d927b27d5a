/*
 * Base for use cases: wraps suspending work so exceptions are logged under the subclass's tag and
 * returned as a value instead of reaching the caller.
 */
package com.sylalio.banca06.dagger.usecase

import com.sylalio.banca06.dagger.Log
import com.sylalio.banca06.dagger.base.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BaseUseCase {

    open val tag: String = this.javaClass.simpleName

    suspend fun <T> safeRequest(block: suspend () -> ApiResponse<T>): ApiResponse<T> =
        try {
            block.invoke()

        } catch (e: Exception) {
            Log.d(tag, "safeRequest: ${e.message}")
            ApiResponse.Error(e)
        }

    suspend fun <T> safeSuspendIO(task: suspend () -> T?): T? =
        withContext(Dispatchers.IO) {
            try {
                task.invoke()
            } catch (e: Exception) {
                Log.d(tag, "safeSuspendIO: ${e.message}")
                null
            }
        }
}
