/*
 * Turns WebView pop-up window requests into new UserFragment screens and passes file-picker
 * requests to UserFragment. As a singleton holding the injected UserFragment, it acts on that
 * fragment's activity, fragment stack and callback fields. A pop-up's MediaWebView is handed back
 * through the message's WebViewTransport and then pushed.
 */
package com.sylalio.banca06.dagger.custom

import android.net.Uri
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sylalio.banca06.dagger.Log
import com.sylalio.banca06.dagger.UserFragment
import com.sylalio.banca06.dagger.utils.doCatch
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CustomWebChromeClient @Inject constructor(
    private val userFragment: UserFragment
) : WebChromeClient() {

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        Log.d("CustomWebChromeClient", "onCreateWindow: ")
        doCatch {
            val activity = userFragment.requireActivity()
            val newWebView = MediaWebView(activity).also {
                it.webViewClient = WebViewClient()
                // Pop-ups from the new view are handled the same way one level down. The view
                // created there has only a WebViewClient, so its own window requests go to the
                // default chrome client.
                it.webChromeClient = object : WebChromeClient() {
                    override fun onCreateWindow(
                        view: WebView,
                        isDialog: Boolean,
                        isUserGesture: Boolean,
                        resultMsg: Message
                    ): Boolean {
                        MediaWebView(activity).apply {
                            webViewClient = WebViewClient()
                            (resultMsg.obj as WebView.WebViewTransport).webView = this
                            resultMsg.sendToTarget()
                            userFragment.pushFragment(
                                UserFragment.newInstance(false, this)
                            )
                        }
                        return true
                    }
                }
            }

            // The page loads into the new view only after the transport receives it and the
            // message is sent. If resultMsg is null, the view is still pushed but stays unlinked.
            resultMsg?.let {
                (it.obj as WebView.WebViewTransport).webView = newWebView
                it.sendToTarget()
            }
            userFragment.pushFragment(
                UserFragment.newInstance(false, newWebView)
            )
        }
        return true
    }


    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        return try {
            userFragment.isChooseFile = true
            // Completes any earlier pending callback with null before replacing it, so that
            // request is cancelled instead of left open.
            userFragment.filePathCallback?.onReceiveValue(null)
            userFragment.filePathCallback = filePathCallback

            // With camera permission the chooser opens at once. Otherwise only permissions are
            // requested here, and the stored callback waits.
            if (userFragment.hasCameraPermission()) {
                userFragment.launchChooserIntent(true)
            } else {
                userFragment.requestNecessaryPermissions()
            }
            true
        } catch (e: Exception) {
            Log.e("UserFragment", "Error in onShowFileChooser: ${e.localizedMessage}")
            // Both paths return true, which tells WebView that this code owns filePathCallback and
            // will answer it.
            true
        }
    }


}
