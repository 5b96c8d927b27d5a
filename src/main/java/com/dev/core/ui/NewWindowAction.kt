/*
 * Answers a page's request to open a new window. It builds a WebView, applies the fragment's
 * downloadWeb settings, returns the view through the message's transport, then pushes it inside a
 * TabFragment.
 */
package com.dev.core.ui

import android.os.Message
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlin.jvm.internal.Ref

class NewWindowAction(
    private val fragment: BaseWebViewFragment,
    private val message: Message?
) : () -> Unit {
    override fun invoke() {
        // The holder lets OnCreateWindowChromeClient share the reference that is replaced by the
        // configured view below.
        val newWebView = Ref.ObjectRef<WebView>()
        newWebView.element = WebView(fragment.requireActivity())
        val settingsWebView =
            fragment.downloadWeb.setSettingsWebView(newWebView.element, true, true)
        newWebView.element = settingsWebView
        settingsWebView.webViewClient = WebViewClient()
        newWebView.element.webChromeClient = OnCreateWindowChromeClient(fragment, newWebView)

        // With no message, nothing is sent back, but the tab is still pushed.
        message?.let {
            val transport = it.obj as WebView.WebViewTransport
            transport.webView = newWebView.element
            it.sendToTarget()
        }
        val instance = TabFragment.instance(newWebView.element, false, true)
        fragment.pushFragment(instance)
    }
}
