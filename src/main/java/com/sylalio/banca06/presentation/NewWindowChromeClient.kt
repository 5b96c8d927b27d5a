/*
 * Handles a page's request to open a new window. It creates a child WebView, hands it to the
 * WebView transport in resultMsg, and shows it in a new MDialogFragment on the same fragment
 * manager.
 */
package com.sylalio.banca06.presentation

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

class NewWindowChromeClient(val fragment: MDialogFragment) : WebChromeClient() {
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        val childWebView = WebView(fragment.requireContext())
        val newWebView = fragment.downloadWeb.setSettingsWebView(childWebView, false, false)
        // A plain WebViewClient keeps the child window's navigation inside that WebView.
        newWebView.webViewClient = WebViewClient()
        (resultMsg.obj as WebView.WebViewTransport).webView = newWebView
        // The transport's webView must be set before the message is sent. Returning true tells
        // WebView that a window was created.
        resultMsg.sendToTarget()
        MDialogFragment.newInstance(newWebView).show(fragment.parentFragmentManager, "CustomDialog2")
        return true
    }
}
