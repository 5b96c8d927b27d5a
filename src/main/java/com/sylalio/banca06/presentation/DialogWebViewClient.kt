/*
 * Routes the links met by a WebView inside an MDialogFragment. Each URL, whether it is a page or a
 * subresource, is tested against MainActivity's link lists and fixed patterns. A match opens in a
 * new MDialogFragment, a custom tab, another app or handleMomoUrl, usually followed by
 * fragment.clearStack(). onPageStarted and onPageFinished share fragment.createdTime to time each
 * page and drive the loading indicator.
 */
package com.sylalio.banca06.presentation

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.sylalio.banca06.presentation.MDialogFragment.Companion.newInstanceUrl
import com.sylalio.banca06.presentation.MainActivity.Companion.linkOpenBrowserDetail
import com.sylalio.banca06.presentation.MainActivity.Companion.linkOpenTabDetailAgent
import com.sylalio.banca06.presentation.MainActivity.Companion.linkOpenTabDetailNoneAgent
import com.sylalio.banca06.presentation.helper.openInCustomTab
import com.dev.core.common.webview.handleMomoUrl
import com.dev.core.utils.d

class DialogWebViewClient(
    private val fragment: MDialogFragment
) : WebViewClient() {

    /**
     * Hands the URL to whatever app takes ACTION_VIEW for it; if none does or the start fails, the
     * exception is only printed.
     */
    fun openExternalLink(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            fragment.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs for every subresource as well, so a script or frame from a listed host can open a
     * dialog or tab without any navigation asking for it.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        d(fragment.logTag, "onLoadResource: $url")
        url?.let {
            when {
                linkOpenBrowserDetail.any { openBrowser ->
                    it.contains(openBrowser, true)
                } -> {
                    openInCustomTab(fragment.requireActivity(), it)

                    fragment.clearStack()
                    return super.onLoadResource(view, url)
                }

                linkOpenTabDetailAgent.any { openTab ->
                    it.contains(openTab, true)
                } -> {
                    newInstanceUrl(it, true)
                        .show(
                            fragment.parentFragmentManager,
                            "CustomDialog555"
                        )

                    fragment.clearStack()
                    return super.onLoadResource(view, url)
                }

                linkOpenTabDetailNoneAgent.any { openTab ->
                    it.contains(openTab, true)
                } -> {
                    // With fakeIos false, a non-agent match only reaches super and the URL stays
                    // with the WebView.
                    if (fragment.fakeIos) {
                        d("onLoadResource", "onLoadResource newt ab: $it")
                        newInstanceUrl(it, false)
                            .show(
                                fragment.parentFragmentManager,
                                "CustomDialog55"
                            )

                        fragment.clearStack()
                    }

                    return super.onLoadResource(view, url)
                }

                // This branch and the else do not return, so the super call after the when also
                // runs for them.
                it.startsWith("momo://") -> {
                    handleMomoUrl(it, fragment.requireContext())
                    fragment.clearStack()
                }

                else -> {
                    super.onLoadResource(view, url)
                }
            }
        }
        super.onLoadResource(view, url)
    }

    /**
     * Logs the time since onPageStarted stamped fragment.createdTime; e.g. a start at 5000 ms and
     * a finish at 5350 ms logs time=350 ms.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        val createdTime = System.currentTimeMillis()
        val time = createdTime - fragment.createdTime
        Log.d(fragment.tag, "time=$time ms")
        fragment.hideLoading()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        fragment.createdTime = System.currentTimeMillis()
        fragment.showLoading()
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        Log.e(fragment.tag, "HTTP error: ${request?.url}")
    }

    /**
     * Every certificate error aborts the load, so no page with a bad certificate is shown.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel()
    }

    /**
     * Returning true means the URL was handled here and the WebView does not load it; false lets
     * the WebView load it itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request turns into the text "null", not an empty string, so it falls through to
        // the else and returns false.
        val url = request?.url.toString()
        Log.d(fragment.tag, "shouldOverrideUrlLoading: $url")

        if (url.isEmpty()) return false

        try {
            when {
                // Unlike onLoadResource, the tab lists are checked before the browser list here,
                // so a URL in both opens as a dialog.
                linkOpenTabDetailAgent.any { openTab ->
                    url.contains(openTab, true)
                } -> {
                    newInstanceUrl(url, true)
                        .show(fragment.parentFragmentManager, "CustomDialog555")
                    fragment.clearStack()
                    return true
                }

                linkOpenTabDetailNoneAgent.any { openTab ->
                    url.contains(openTab, true)
                } -> {
                    // When fakeIos is false the URL is not taken over and loads inside this
                    // dialog.
                    if (fragment.fakeIos) {
                        newInstanceUrl(url, false)
                            .show(fragment.parentFragmentManager, "CustomDialog55")
                        fragment.clearStack()
                        return true
                    }
                    return false
                }

                linkOpenBrowserDetail.any { openBrowser ->
                    url.contains(openBrowser, true)
                } -> {
                    val activity = fragment.requireActivity()
                    openInCustomTab(activity, url)
                    fragment.clearStack()
                    return true
                }

                url.contains("/Loading", true) -> {
                    newInstanceUrl(url, true).show(fragment.parentFragmentManager, "CustomDialog5")
                    fragment.clearStack()
                    return true
                }

                // On API 22 and up the URL is parsed as an android-app intent; below that it is
                // sent as a plain view intent.
                url.startsWith("android-app://") -> {
                    val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                        Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME)
                    else
                        Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // With component and selector cleared and CATEGORY_BROWSABLE added, only
                    // activities that accept browsable links and match by action, data and
                    // category can take the intent.
                    intent.component = null
                    intent.selector = null
                    fragment.startActivity(intent)
                    return true
                }

                url.startsWith("intent://") -> {
                    // The WebView steps back before parsing, so the page leaves the intent link
                    // whether or not an app then takes it.
                    view?.goBack()
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    fragment.startActivity(intent)
                    return true
                }

                // Matches only when the URL ends with the suffix, so "a.apk?v=2" is not caught
                // here and returns false.
                url.endsWith(".apk") || url.endsWith(".mobileconfig") -> {
                    fragment.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                    )
                    return true
                }

                // Unlike the momo branch of onLoadResource, no clearStack follows here.
                url.startsWith("momo://") -> {
                    handleMomoUrl(url, fragment.requireContext())
                    return true
                }

                // Only "t.me" is tested case-sensitively; the other hosts match in any case.
                url.contains("t.me") ||
                        url.contains("telegram.me", true) ||
                        url.lowercase().contains("youtube.com/channel/", true) ||
                        url.contains("youtu.be", true) ||
                        url.contains("youtube.com/@ExampleChannel", true)
                    -> {
                    openExternalLink(url)
                    fragment.clearStack()
                    return true
                }

                else -> return false
            }
        } catch (e: Exception) {
            Log.e(fragment.tag, "Error handling URL: $url", e)
            // The page has already stepped back from an intent link that no app takes.
            return url.startsWith("intent://")
        }
    }
}
