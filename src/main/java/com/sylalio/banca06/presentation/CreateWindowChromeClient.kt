/*
 * Gives a page's request for a new window a second WebView, set up through the activity's
 * DownloadWebView settings, and shows it inside an MDialogFragment. Returning true tells WebView
 * that a window was supplied.
 */
package com.sylalio.banca06.presentation

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlin.jvm.internal.Ref

class CreateWindowChromeClient(
    private val activity: MainActivity,
    private val webViewRef: Ref.ObjectRef<WebView>
) : WebChromeClient() {

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        val newWebView = activity.downloadWebView.setSettingsWebView(
            WebView(activity),
            true,
            true
        ).apply {
            webViewClient = WebViewClient()
        }

        (resultMsg.obj as WebView.WebViewTransport).webView = newWebView
        resultMsg.sendToTarget()

        // Create new instance of MDialogFragment
        MDialogFragment.newInstance(newWebView).show(activity.supportFragmentManager, "CustomDialog")
        return true
    }
}
