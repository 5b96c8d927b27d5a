/*
 * Suspending shortcut that returns the API service's internet check result, which may be null.
 */
package app.webview

import com.sylalio.banca06.presentation.viewmodel.WebViewModel

suspend fun WebViewModel.checkInternetCoroutine(): String? {
    return apiService.checkInternet()
}
