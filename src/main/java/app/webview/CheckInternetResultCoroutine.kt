/*
 * Runs the internet check on the IO dispatcher, then sets errorInternetFlow from whether the
 * result is null.
 */
package app.webview

import com.sylalio.banca06.presentation.viewmodel.WebViewModel
import com.dev.core.utils.d
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WebViewModel.checkInternetResultCoroutine() {
    withContext(Dispatchers.IO) {
        checkInternetCoroutine()
    }.also {
        d("WebViewModel", "checkInternet: $it")
        if (it != null) {
            errorInternetFlow.value = true
            // Loads the URL only when initialized is false.
            if (!initialized) {
                loadUrl()
            }
        } else {
            errorInternetFlow.value = false
        }
        // Reset after every check, so any later non-null result triggers loadUrl.
        initialized = false
    }
}
