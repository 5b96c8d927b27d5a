/*
 * Routes WebView navigation and page events for one injected UserFragment.
 * shouldOverrideUrlLoading matches each URL against browser link lists and scheme rules, then
 * sends it to the external browser, a fragment handler or another app, or leaves it in the
 * WebView. The fragment's isTab flag adds an extra rule set for non-tab views. Page-finished and
 * error callbacks report to the fragment's activity: the first finished tab load ends the splash,
 * and a timeout passes true to onDataPass.
 */
package com.sylalio.banca06.dagger.custom

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.view.KeyEvent
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.sylalio.banca06.dagger.Log
import com.sylalio.banca06.dagger.UserFragment
import com.sylalio.banca06.dagger.utils.doCatch
import com.dev.core.utils.DataUtils

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Job

@Singleton
class CustomWebViewClient @Inject constructor(
    private val userFragment: UserFragment
) : WebViewClient() {

    private val timeoutMillis: Long = 8000
    private var timeoutJob: Job? = null
    private var isPageFinished = false

    fun cancelTimeout() {
        timeoutJob?.cancel()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // This runs once per fragment because isFirstLoad is cleared before startSplashFinish, so
        // later tab loads skip the splash step. Exceptions from the activity lookup go to doCatch.
        doCatch {
            if (userFragment.isTab && userFragment.isFirstLoad) {
                userFragment.isFirstLoad = false
                userFragment.getActivityMain().startSplashFinish()
            }
        }

    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }


    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        Log.e("UserFragment", "HTTP error: ${request?.url}")
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedSslError(
        view: WebView?, handler: SslErrorHandler?, error: SslError?
    ) {
        // Default handling cancels the load on certificate errors
        super.onReceivedSslError(view, handler, error)
    }

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        return super.shouldOverrideKeyEvent(view, event)
    }

    /**
     * Rules are checked in order and the first match wins. Returning true stops the WebView from
     * loading the URL. Any exception is logged and ends in false, so the WebView then loads the
     * URL itself; only an intent link that no app takes still ends in true.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request does not throw here, because Kotlin's toString on null gives the text
        // "null" and the rules below still run on it.
        val url = request?.url.toString()

        // Non-tab views check linkOpenBrowserDetail first, and a match also pops this fragment. An
        // exception here is logged and control falls through to the shared rules.
        if (!userFragment.isTab) {
            try {
                val arrayLinkMain = DataUtils.linkOpenBrowserDetail
                for (s in arrayLinkMain) {
                    if (url.contains(s, true)) {
                        userFragment.getActivityMain().openUrlBrowser(url)
                        userFragment.popFragment()
                        return true
                    }
                }
            } catch (_e: Exception) {
                Log.e("UserFragment", "Error handling URL: $url$_e")
            }
        }

        try {

            val arrayLink = DataUtils.linkOpenBrowser

            for (s in arrayLink) {
                if (url.contains(s, true)) {
                    userFragment.getActivityMain().openUrlBrowser(url)
                    return true
                }
            }

            // Scheme and suffix checks are case-sensitive, unlike the list matches above.
            if (url.startsWith("momo://")) {
                userFragment.handleMomoUrl(url = url, userFragment.requireContext())
                return true
            }
            // Links ending in .apk or .mobileconfig are handed to the external browser and are not
            // loaded in the WebView.
            if (url.endsWith(".apk") || url.endsWith(".mobileconfig")) {
                userFragment.getActivityMain().openUrlBrowser(url)
                return true
            }
            if (url.startsWith("intent://")) {
                // The WebView steps back one history entry before the intent is parsed and
                // launched.
                view?.goBack()
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                doCatch { userFragment.startActivity(restrictToBrowsable(intent)) }
                return true
            }
            if (url.startsWith("fb://profile")) {
                view?.goBack()
                userFragment.openFacebookProfile(userFragment.requireContext(), url)
                return true
            }
            if (url.startsWith("android-app://")) {
                // Intent.URI_ANDROID_APP_SCHEME exists only from API 22, so older releases build a
                // plain ACTION_VIEW intent from the raw URL.
                val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME)
                } else {
                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                }
                userFragment.startActivity(restrictToBrowsable(intent))
                return true
            }

            // Telegram and YouTube addresses, matched anywhere in the URL and ignoring case, go to
            // openExternalApp.
            if (url.contains("t.me", true) || url.contains("telegram.me", true)
                || url.lowercase(Locale.ROOT)
                    .contains("youtube.com/channel/", true)
                || url.contains("youtu.be", true)
                || url.contains("youtube.com/", true)
            ) {
                userFragment.openExternalApp(url)
                return true
            }
        } catch (_e: Exception) {
            Log.e("UserFragment", "Error handling URL: $url$_e")
        }
        // This is reached when no rule matched, so the WebView navigates in place.
        return false
    }

    /**
     * Adding CATEGORY_BROWSABLE limits resolution to activities that accept browsable links.
     * Clearing component and selector forces matching by action and data. Masking the read and
     * write URI grant flags removes them, so flags 0x3 become 0x0 while other bits stay set.
     */
    private fun restrictToBrowsable(intent: Intent): Intent {
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        intent.flags = intent.flags and
            (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION).inv()
        return intent
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Xử lý lỗi chung trước
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("UserFragment", "Error: ${request?.url}: ${error?.description}${error?.errorCode}")
            // errorCode is an Int, so the null check always passes, and only ERROR_TIMEOUT calls
            // onDataPass. All logging and checks here run only on API 23 and later, where
            // WebResourceError's getters exist.
            if (error?.errorCode != null && error.errorCode == ERROR_TIMEOUT) {
                doCatch {
                    userFragment.getActivityMain().onDataPass(true)
                }
            }
        }

        super.onReceivedError(view, request, error)

    }

}
