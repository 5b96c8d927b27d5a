/*
 * Answers a page's request for a new window: a WebView set up by downloadWebView, with a plain
 * WebViewClient and a CreateWindowChromeClient holding it, is handed back through the message's
 * WebViewTransport and then shown in an MDialogFragment.
 */
package com.sylalio.banca06.presentation

import android.os.Message
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlin.jvm.internal.Ref

import com.sylalio.banca06.presentation.MDialogFragment.Companion.newInstance

class CreateWindowLambda(
    private val activity: MainActivity,
    private val message: Message?
) : () -> Unit {

    override operator fun invoke() {
        Log.d(activity.tag, "onCreateWindow: ")
        val tempWebView =
            activity.downloadWebView.setSettingsWebView(WebView(activity), true, true)
        tempWebView.webViewClient = WebViewClient()

        tempWebView.webChromeClient = CreateWindowChromeClient(activity, Ref.ObjectRef<WebView>().apply { element = tempWebView })

        if (message != null) {
            val transport = message.obj as WebView.WebViewTransport
            transport.webView = tempWebView
            // The message is sent only after the transport holds the new WebView, which the
            // requesting side then reads.
            message.sendToTarget()
        }

        newInstance(tempWebView).show(
            activity.supportFragmentManager,
            "CustomDialog1"
        )
    }

}
