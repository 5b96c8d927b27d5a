package com.sylalio.banca06.presentation

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

class NewWindowChromeClient(val fragment: MDialogFragment) : WebChromeClient() {
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        val childWebView = WebView(fragment.requireContext())
        val t = fragment.downloadWeb.setSettingsWebView(childWebView, false, false)
        t?.webViewClient = WebViewClient()
        (resultMsg.obj as WebView.WebViewTransport).webView = t
        resultMsg.sendToTarget()
        MDialogFragment.newInstance(t!!).show(fragment.parentFragmentManager, "CustomDialog2")
        return true
    }
}
