/*
 * Factory for tab screens built either from a URL or from an existing WebView, which set the
 * inherited fields.
 */
package com.dev.core.ui

import android.webkit.WebView

class TabFragment : BaseWebViewFragment() {
    companion object {
        fun instance(
            url: String,
            isTab: Boolean,
            isFakeIos: Boolean
        ) = TabFragment().apply {
            this.url = url
            this.isTab = isTab
            this.isFakeIos = isFakeIos
        }

        /**
         * NewWindowAction uses this overload, passing false for isTab and true for isFakeIos.
         */
        fun instance(webView: WebView, isTab: Boolean, isFakeIos: Boolean) =
            TabFragment().apply {
                this.isTab = isTab
                this.isFakeIos = isFakeIos
                this.webView = webView
            }
    }
}
