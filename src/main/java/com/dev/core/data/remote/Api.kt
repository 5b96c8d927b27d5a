/*
 * Declares two Retrofit GET calls to caller-given URLs: one returns the parsed body, the other the
 * full Response.
 */
package com.dev.core.data.remote

import com.dev.core.domain.models.ApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface Api {

    @GET
    suspend fun fetchData(@Url url: String): ApiResponse

    @GET
    suspend fun fetchDataResponse(@Url url: String): Response<ApiResponse>
}
