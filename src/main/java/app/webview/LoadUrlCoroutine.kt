/*
 * Publishes a URL to both urlFlow and urlLiveData. The cached link is reused when the data is not
 * stale and neither VPN nor DNS mode was started. Otherwise a link is fetched on the IO
 * dispatcher.
 */
package app.webview

import com.sylalio.banca06.presentation.helper.AnalyticsHelper
import com.sylalio.banca06.presentation.viewmodel.WebViewModel
import com.dev.core.data.local.AppCache
import com.dev.core.utils.d
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WebViewModel.loadUrlCoroutine() {
    var oldLink = AppCache.getLinkOld()
    // Stale data clears the cached link both locally and in AppCache, which forces a fetch.
    if (apiService.isDataStale()) {
        oldLink = null
        AppCache.saveLinkOld(null)
    }
    // A cached link is reused only when neither VPN nor DNS mode was started
    if (oldLink != null && !AppCache.isStartVPN() && !AppCache.isStartDns()) {
        urlFlow.value = oldLink
        urlLiveData.value = oldLink
        return
    }
    d("WebViewModel", "loadUrl: oldLink = ${!apiService.isDataStale()}$oldLink${AppCache.isStartVPN()}${AppCache.isStartDns()}")
    // Only the fetch runs on IO; the also block runs after withContext returns, back on the
    // caller's dispatcher.
    withContext(Dispatchers.IO) {
        fetchUrlCoroutine()
    }.also { link ->
        if (link != null) {
            d("WebViewModel", "loadUrl: $link")
            urlFlow.value = link
            urlLiveData.value = link
        } else {
            // A null link sets both error signals and reports the screen to analytics under tag.
            d("WebViewModel", "ALL_LINK_ERROR")
            allUrlErrorFlow.value = true
            allUrlError.value = true
            AnalyticsHelper.trackScreen(tag, tag)
        }
    }
}
