/*
 * Chrome client for MainActivity's web view that updates the progress bar and delegates new
 * windows and file choosers to the activity. It also shows JavaScript alerts natively and maps
 * page requests for microphone or camera to Android runtime permissions. Handlers other than
 * onPermissionRequest return true, so the web view leaves the request to this client. Permission
 * requests go through the shared PermissionManager, with a PermissionRequestCallback wrapping the
 * original request.
 */
package app.webview.callbacks

import android.Manifest
import android.net.Uri
import android.os.Message
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import androidx.core.view.isVisible
import com.sylalio.banca06.presentation.MainActivity
import com.sylalio.banca06.presentation.PermissionRequestCallback
import com.sylalio.banca06.presentation.helper.tryCatch
import com.sylalio.banca06.presentation.CreateWindowLambda
import com.dev.core.common.webview.PermissionManager
import com.dev.core.utils.d

class PermissionChromeClient(
    private val activity: MainActivity,
    private val permissionManager: PermissionManager
) : WebChromeClient() {

    override fun onProgressChanged(
        view: WebView?,
        newProgress: Int
    ) {
        super.onProgressChanged(view, newProgress)

        // binding is nullable here; after MainActivityAction mode 6 sets it to null, progress
        // updates are dropped.
        activity.binding?.progressBar?.apply {
            progress = newProgress
            isVisible = newProgress < 100
        }
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        tryCatch(
            action = CreateWindowLambda(
                activity = activity,
                message = resultMsg
            )
        )

        return true
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Mode 0 answers any earlier file callback with null before the new one is stored below,
        // so the earlier chooser is cancelled before it is replaced.
        tryCatch(
            action = MainActivityAction(
                activity = activity,
                mode = 0
            )
        )
        activity.filePathCallback = filePathCallback
        activity.checkAndRequestPermissions()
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
                activity = activity,
                message = message,
                result = result
            )
        )
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        d("onPermissionRequest", "PermissionRequest" + request?.resources)
        request?.also {
            val requestedResources = it.resources
            // Each WebView resource maps to zero or more Android permissions: audio capture needs
            // RECORD_AUDIO and MODIFY_AUDIO_SETTINGS, and video capture needs CAMERA, so a request
            // for both yields three permissions.
            val requiredPermissions = requestedResources.flatMap { resource ->
                when (resource) {
                    PermissionRequest.RESOURCE_AUDIO_CAPTURE ->
                        listOf(
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.MODIFY_AUDIO_SETTINGS
                        )

                    PermissionRequest.RESOURCE_VIDEO_CAPTURE ->
                        listOf(Manifest.permission.CAMERA)

                    else -> {
                        // Ignorar o manejar otros permisos
                        emptyList()
                    }
                }
            }
            if (requiredPermissions.isNotEmpty()) {
                permissionManager.requestPermissions(requiredPermissions, PermissionRequestCallback(request))
            } else {
                // If no requested resource is audio or video capture, the request is denied at
                // once instead of being left unanswered.
                it.deny()
            }
        }
    }
}
