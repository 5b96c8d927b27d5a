/*
 * WebView fragment whose mainWebView returns the inherited webView and throws when it is null.
 */
package com.dev.core.ui

import android.webkit.WebView

class MainFragment : BaseWebViewFragment() {
    val mainWebView: WebView
        get() = webView!!
}
