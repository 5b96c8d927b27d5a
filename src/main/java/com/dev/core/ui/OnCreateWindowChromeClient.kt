/*
 * Shows pages that a web page opens in a new window in a fresh WebView, pushed as a new tab
 * screen.
 */
package com.dev.core.ui

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlin.jvm.internal.Ref

/**
 * Chrome client of a new-window WebView: a window it opens in turn goes to a new TabFragment.
 */
class OnCreateWindowChromeClient(
    private val fragment: BaseWebViewFragment,
    private val webViewRef: Ref.ObjectRef<WebView>
) : WebChromeClient() {

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        val webViewNew = fragment.downloadWeb.setSettingsWebView(WebView(fragment.requireActivity()), true, true)
        // Setting a plain WebViewClient keeps links in the new window inside that WebView instead
        // of handing them to another app.
        webViewNew.webViewClient = WebViewClient()
        // The transport carries the new WebView back to the requesting page; it has to be set
        // before sendToTarget, which lets the WebView load the new window into it.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = webViewNew
        resultMsg.sendToTarget()
        fragment.pushFragment(TabFragment.instance(webViewNew, false, true))
        // Returning true tells the WebView that the window was created.
        return true
    }
}
