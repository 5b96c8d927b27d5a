/*
 * Suspending wrapper that returns the URLConnection object for url; callers choose the dispatcher.
 */
package app.webview.callbacks

import java.net.URL
import java.net.URLConnection

suspend fun openConnectionCoroutine(
    url: URL
): URLConnection =
    url.openConnection()
