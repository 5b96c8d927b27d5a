/*
 * Checks newUrl on the IO dispatcher and falls back to defaultUrl when the check returns null,
 * then loads the chosen URL on the main dispatcher.
 */
package app.webview.callbacks

import com.sylalio.banca06.presentation.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun urlLoadCoroutine(defaultUrl:String, activity: MainActivity, newUrl:String) {
    val url = withContext(Dispatchers.IO) {
        checkUrlCoroutine(activity = activity, newUrl = newUrl)
    } ?: defaultUrl
    withContext(Dispatchers.Main) {
        loadUrlCoroutine(activity = activity, url = url)
    }
}
