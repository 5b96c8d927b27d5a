/*
 * Sealed result type: Loading, Success carrying data, or Error carrying a Throwable; covariant in
 * T.
 */
package com.sylalio.banca06.dagger.base

sealed class ApiResponse<out T> {
    data class Loading<out T>(val isLoading: Boolean = true) : ApiResponse<T>()
    data class Success<out T>(val data: T) : ApiResponse<T>()
    data class Error<out T>(val error: Throwable) : ApiResponse<T>()
}
