/*
 * Records the URL as currentUrl, then loads it if the web view exists.
 */
package app.webview.callbacks

import com.sylalio.banca06.presentation.MainActivity

suspend fun loadUrlCoroutine(
    activity: MainActivity,
    url: String
) {
    activity.currentUrl = url
    activity.webView?.loadUrl(url)
}
