/*
 * Picks between a url and its mobile variant by sending HEAD requests to both https host roots
 * concurrently. It prefers the mobile url, falls back to the original, and otherwise returns null.
 */
package com.dev.core.data.remote

import android.net.Uri
import com.dev.core.utils.d
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class CheckLinkMobileBlock(
    private val url: String,
    private val service: MainApiService
) {
    suspend operator fun invoke(): String? = coroutineScope {
        d("checkLinkMobile", "checkLinkMobile: $url")
        val uri = Uri.parse(url)
        // A url without a host returns null before any request is sent.
        val baseUrl = "https://${uri.host ?: return@coroutineScope null}"
        val mobileUrl = service.convertToMobileUrl(url)
        val mobileBaseUrl = "https://${Uri.parse(mobileUrl).host}"
        val canRequestMobile = async(Dispatchers.IO) {
            service.head(mobileBaseUrl)
        }
        val originalRequest = async(Dispatchers.IO) {
            service.head(baseUrl)
        }
        // The mobile result is awaited first, so it wins even when the original responds sooner.
        if (canRequestMobile.await() != null) {
            return@coroutineScope mobileUrl
        }
        if (originalRequest.await() != null) {
            return@coroutineScope url
        }
        return@coroutineScope null
    }
}
