/*
 * Calls the stored suspending function with the stored url and returns its result unchanged.
 */
package com.dev.core.data.remote

internal class FetchFastestResponseBlock<T>(
    private val apiCall: suspend (String) -> T?,
    private val url: String
) {
    suspend operator fun invoke(): T? {
        return apiCall(url)
    }
}
