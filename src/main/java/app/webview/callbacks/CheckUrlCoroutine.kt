/*
 * Suspending wrapper that returns whatever the activity's checkUrlActive yields for newUrl.
 */
package app.webview.callbacks

import com.sylalio.banca06.presentation.MainActivity

suspend fun checkUrlCoroutine(activity: MainActivity, newUrl: String) =
    activity.checkUrlActive(newUrl)
