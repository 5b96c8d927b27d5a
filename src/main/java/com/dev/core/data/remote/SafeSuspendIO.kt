/*
 * Runs a suspending task and turns its failures into a logged null, so the caller checks a single
 * nullable value instead of catching exceptions.
 */
package com.dev.core.data.remote

import com.google.gson.JsonParseException
import java.io.IOException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CancellationException

/**
 * Every Exception is logged and becomes null, so null means failure or a null result from task.
 * A cancellation is passed on, and Errors are not caught.
 */
suspend fun safeSuspendIO(task: suspend () -> Any?, service: MainApiService): Any? {
    return try {
        return task()
    } catch (e: CancellationException) {
        // This rethrow has to stay first. CancellationException is a subclass of
        // IllegalStateException, so the clauses below would otherwise log it and return null, and
        // a cancelled coroutine would carry on as if the call had merely failed.
        throw e
    } catch (e: IllegalArgumentException) {
        service.logError("Invalid argument provided: ${e.message}", e)
        return null
    } catch (e: SecurityException) {
        service.logError("Security exception occurred: ${e.message}", e)
        return null
    } catch (e: JsonParseException) {
        service.logError("Error parsing JSON: ${e.message}", e)
        return null
    } catch (e: NullPointerException) {
        service.logError("Unexpected null value: ${e.message}", e)
        return null
    } catch (e: IllegalStateException) {
        service.logError("Illegal state detected: ${e.message}", e)
        return null
    } catch (e: IOException) {
        service.logError("I/O error occurred: ${e.message}", e)
        return null
    } catch (e: TimeoutException) {
        service.logError("Timeout while fetching data: ${e.message}", e)
        return null
    } catch (e: Exception) {
        service.logError("General error fetching data: ${e.message}", e)
        return null
    }
}
