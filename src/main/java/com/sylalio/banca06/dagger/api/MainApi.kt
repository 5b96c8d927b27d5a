/*
 * Suspending fetch returning an ApiResponse that wraps a possibly null DataResult.
 */
package com.sylalio.banca06.dagger.api

import com.sylalio.banca06.dagger.base.ApiResponse
import com.sylalio.banca06.dagger.base.DataResult

interface MainApi {


    suspend fun fetch(): ApiResponse<DataResult?>


}
