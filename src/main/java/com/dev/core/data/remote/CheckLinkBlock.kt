/*
 * Sends a HEAD request to the https root of the url's host and returns the original url when the
 * response is non-null.
 */
package com.dev.core.data.remote

import android.net.Uri

internal class CheckLinkBlock(
    private val url: String,
    private val service: MainApiService
) {
    suspend operator fun invoke(): String? {
        val host = Uri.parse(url).host ?: ""
        val baseUrl = if (host == "") url else "https://$host"
        return service.head(baseUrl)?.let { url }
    }
}
