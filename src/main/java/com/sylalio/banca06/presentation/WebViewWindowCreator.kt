/*
 * Opens a window requested by a page: it builds a configured WebView, returns it through the
 * message's WebViewTransport, and shows it in a new MDialogFragment.
 */
package com.sylalio.banca06.presentation

import android.os.Message
import android.webkit.WebView
import android.webkit.WebViewClient

class WebViewWindowCreator(
    private val fragment: MDialogFragment,
    private val message: Message?
) : () -> Unit {
    override fun invoke() {
        val webView = WebView(fragment.requireContext())
        val newWebView = fragment.downloadWeb.setSettingsWebView(webView, false, false)
        newWebView.webViewClient = WebViewClient()
        newWebView.webChromeClient = NewWindowChromeClient(fragment)

        // With a null message, the new WebView is still shown but is not tied to any window
        // request.
        message?.let {
            val transport = it.obj as WebView.WebViewTransport
            transport.webView = newWebView
            it.sendToTarget()
        }
        MDialogFragment.newInstance(newWebView)
            .show(fragment.parentFragmentManager, "CustomDialog3")
    }
}
