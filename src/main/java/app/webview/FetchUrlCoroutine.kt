/*
 * Suspending shortcut that returns the API service's fetched URL, or null.
 */
package app.webview

import com.sylalio.banca06.presentation.viewmodel.WebViewModel

suspend fun WebViewModel.fetchUrlCoroutine(): String? {
    return apiService.fetchUrl()
}
