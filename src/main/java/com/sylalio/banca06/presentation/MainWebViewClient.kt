/*
 * Routes links loaded in the activity's main WebView. Each URL is matched against MainActivity's
 * link lists and fixed patterns and sent to an MDialogFragment, a custom tab, handleMomoUrl or
 * another app; anything unmatched loads in the WebView. onPageStarted and onPageFinished share
 * activity.hasLoaded and activity.startTime to time a load and toggle the loading indicator.
 * shouldOverrideUrlLoading also sets activity.hasError for each URL it sees.
 */
package com.sylalio.banca06.presentation

import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.net.toUri

import com.sylalio.banca06.presentation.MDialogFragment.Companion.newInstanceUrl
import com.sylalio.banca06.presentation.MainActivity.Companion.linkOpenBrowser
import com.sylalio.banca06.presentation.MainActivity.Companion.linkOpenTabAgent
import com.sylalio.banca06.presentation.MainActivity.Companion.linkOpenTabNoneAgent
import com.sylalio.banca06.presentation.helper.logException
import com.sylalio.banca06.presentation.helper.openInCustomTab
import com.dev.core.common.webview.handleMomoUrl
import com.dev.core.utils.i
import com.dev.core.utils.isMobileUrl

class MainWebViewClient(
    private val activity: MainActivity
) : WebViewClient() {

    /**
     * Matching branches return before any super call; an unmatched URL reaches super both in the
     * else and after the when.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        i("WebView LoadResource", url.toString())
        url?.let {
            when {
                // Lists are tried in the order browser, agent, non-agent, and the first
                // case-insensitive substring match wins.
                linkOpenBrowser.any { openBrowser ->
                    it.contains(openBrowser, true)
                } -> {
                    openInCustomTab(activity, it)
                    return
                }

                linkOpenTabAgent.any { openTab ->
                    it.contains(openTab, true)
                } -> {
                    newInstanceUrl(it, true)
                        .show(
                            activity.supportFragmentManager,
                            "CustomDialog888"
                        )
                    return
                }

                linkOpenTabNoneAgent.any { openTab ->
                    it.contains(openTab, true)
                } -> {
                    newInstanceUrl(it, false)
                        .show(
                            activity.supportFragmentManager,
                            "CustomDialog88"
                        )
                    return
                }

                else -> {
                    super.onLoadResource(view, url)
                }
            }
        }
        super.onLoadResource(view, url)
    }

    /**
     * While hasLoaded is false the time runs from activity.startTime, else from MainApp.startTime;
     * e.g. a start at 2000 and a finish at 2600 logs 600 ms. Resetting hasLoaded lets the next
     * onPageStarted stamp a new start.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        val createdTime = System.currentTimeMillis()
        val time = createdTime - (activity.application as MainApp).startTime
        val durationSinceNavigation = if (!activity.hasLoaded) {
            createdTime - activity.startTime
        }
        else {
            time
        }

        Log.d(activity.tag, "time=$durationSinceNavigation ms")

        activity.hasLoaded = false
        activity.hideLoading()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // A start is stamped only when hasLoaded is false, so onPageFinished can measure from it.
        if (!activity.hasLoaded) {
            activity.startTime = System.currentTimeMillis()
        }
        activity.showLoading()
        activity.webView?.visibility = View.VISIBLE
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        Log.e(activity.tag, "HTTP error: ${request?.url}")
    }

    /**
     * Every certificate error cancels the load.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel()
    }

    /**
     * Returning true means the URL was handled here and the WebView does not load it; false lets
     * the WebView load it.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        Log.d(activity.tag, "shouldOverrideUrlLoading: $url")

        if (url.isEmpty()) return false

        // Set for every non-empty URL before routing, including URLs that are later handed off.
        activity.hasError = !isMobileUrl(url)

        // The tab lists come before the browser list here, the reverse of onLoadResource, so a URL
        // in both opens as a dialog.
        when {
            linkOpenTabAgent.any { openTab ->
                url.contains(openTab, true)
            } -> {
                newInstanceUrl(url, true)
                    .show(activity.supportFragmentManager, "CustomDialog212")
                return true
            }

            linkOpenTabNoneAgent.any { openTab ->
                url.contains(openTab, true)
            } -> {
                newInstanceUrl(url, false)
                    .show(activity.supportFragmentManager, "CustomDialog22")
                return true
            }

            linkOpenBrowser.any { openBrowser ->
                url.contains(openBrowser, true)
            } -> {
                openInCustomTab(activity, url)
                return true
            }

            // These fixed patterns open in a dialog with agent set to true even when no list names
            // them.
            url.contains("Account/LoginToSupplier?supplierType", true) ||
                    url.contains("/Loading", true) ||
                    url.contains("secure.livechatinc.com", true)
                -> {
                newInstanceUrl(url, true).show(activity.supportFragmentManager, "CustomDialog2")
                return true
            }

            // A failed start is logged, but the URL still counts as handled, so the WebView does
            // not load it.
            url.contains("t.me", true) ||
                    url.contains("telegram.me", true) ||
                    url.contains("youtube.com/channel/", true) ||
                    url.contains("youtu.be", true) ||
                    url.contains("youtube.com/@ExampleChannel", true) -> {
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            url.toUri()
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    logException(e)
                }
                return true
            }
        }

        // Each scheme branch yields an intent to launch, or null to let the WebView load the URL;
        // the momo branch returns directly.
        try {
            val intent: Intent? = when {
                url.startsWith("android-app://") -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                        Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME)
                    else
                        Intent(Intent.ACTION_VIEW, url.toUri())
                }

                url.startsWith("intent://") -> {
                    // The WebView steps back before parsing, so the page leaves the intent link
                    // even if parsing or launching then fails.
                    view?.goBack()
                    Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                }

                // A substring test, so "a.apk?v=2" or a path containing ".apk/" also matches.
                url.contains(".apk") || url.contains(".mobileconfig") -> {
                    Intent(Intent.ACTION_VIEW, url.toUri())
                }

                url.startsWith("momo://") -> {
                    handleMomoUrl(url, activity)
                    return true
                }

                else -> null
            }

            if (intent != null) {
                // With CATEGORY_BROWSABLE added and component and selector cleared, only
                // activities that accept browsable links and match by action, data and category
                // can take the intent.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                activity.startActivity(intent)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logException(e)
            // The page has already stepped back from an intent link that no app takes.
            if (url.startsWith("intent://")) return true
        }

        // Reached by unmatched URLs and by failed launches of URLs other than intent links; these
        // then load in the WebView.
        return false
    }

}
