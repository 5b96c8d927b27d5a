/*
 * Chrome client for a web view hosted in MDialogFragment. It mirrors load progress into the
 * fragment's progress bar and passes new-window requests to WebViewWindowCreator. File choosers go
 * through the fragment's stored callback and permission check, and JavaScript alerts are shown
 * through MainJsAlertAction. Every overridden handler except onProgressChanged returns true, so
 * the web view treats the request as handled here.
 */
package app.webview.callbacks

import android.net.Uri
import android.os.Message
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import androidx.core.view.isVisible
import com.sylalio.banca06.presentation.MDialogFragment
import com.sylalio.banca06.presentation.WebViewWindowCreator
import com.sylalio.banca06.presentation.helper.tryCatch
import com.dev.core.utils.d

class DialogWebChromeClient(
    private val fragment: MDialogFragment
) : WebChromeClient() {

    override fun onProgressChanged(
        view: WebView?,
        newProgress: Int
    ) {
        super.onProgressChanged(view, newProgress)
        // Progress below 100 shows the bar and 100 hides it; an exception from the binding is
        // caught and ignored.
        try {
            fragment.binding.progressBar.apply {
                progress = newProgress
                isVisible = newProgress < 100
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        d(fragment.logTag, "onCreateWindow: ")
        tryCatch(
            WebViewWindowCreator(fragment, resultMsg)
        )

        return true
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // FileChooserAction with mode 0 runs before the new callback replaces the fragment's
        // stored one.
        tryCatch(
            action = FileChooserAction(
                fragment = fragment,
                mode = 0
            )
        )
        fragment.filePathCallback = filePathCallback
        fragment.checkAndRequestPermissions()
        return true
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        tryCatch(
            action = MainJsAlertAction(
                url = url,
                activity = fragment.requireActivity(),
                message = message,
                result = result
            )
        )
        return true
    }
}
