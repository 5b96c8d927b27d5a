/*
 * Wraps a suspending task so that every Exception is logged through the service with a message
 * chosen by its type, and the result is null. Only the first matching catch clause runs.
 */
package com.dev.core.data.remote

import com.google.gson.JsonParseException
import java.io.IOException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CancellationException

/**
 * Same mapping as safeSuspendIO: every Exception is logged and turned into null, and a
 * cancellation is passed on.
 */
suspend fun safeSuspendIOTimeOut(task: suspend () -> Any?, service: MainApiService): Any? {
    return try {
        // The task's own value, null included, is the value of the try expression and so the
        // returned result.
        task()
    } catch (e: CancellationException) {
        throw e
    } catch (e: IllegalArgumentException) {
        service.logError("Invalid argument provided: ${e.message}", e)
        null
    } catch (e: SecurityException) {
        service.logError("Security exception occurred: ${e.message}", e)
        null
    } catch (e: JsonParseException) {
        service.logError("Error parsing JSON: ${e.message}", e)
        null
    } catch (e: NullPointerException) {
        service.logError("Unexpected null value: ${e.message}", e)
        null
    } catch (e: IllegalStateException) {
        service.logError("Illegal state detected: ${e.message}", e)
        null
    } catch (e: IOException) {
        service.logError("I/O error occurred: ${e.message}", e)
        null
    } catch (e: TimeoutException) {
        service.logError("Timeout while fetching data: ${e.message}", e)
        null
    } catch (e: Exception) {
        service.logError("General error fetching data: ${e.message}", e)
        null
    }
}
