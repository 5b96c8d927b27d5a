/*
 * Sends the request through the repository's client with blocking execute() and returns the
 * response.
 */
package com.sylalio.banca06.dagger.repository

import okhttp3.Request
import okhttp3.Response

internal suspend fun BaseRepository.executeRequest(request: Request): Response {
    return client.newCall(request).execute()
}
