/*
 * Answers web-page requests for microphone and camera access. It turns each requested web resource
 * into Android runtime permissions, asks for them through PermissionManager, and grants or denies
 * the page's request when the asynchronous PermissionCallback result arrives.
 */
package com.dev.core.common.webview

import android.Manifest
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class CustomWebChromeClient(private val permissionManager: PermissionManager) : WebChromeClient() {
    override fun onPermissionRequest(request: PermissionRequest?) {
        request?.let {
            // Audio capture needs RECORD_AUDIO and MODIFY_AUDIO_SETTINGS, video capture needs
            // CAMERA, and every other resource adds nothing. A request for audio and video
            // therefore yields three permissions.
            val permissions = request.resources.flatMap { res ->
                when (res) {
                    PermissionRequest.RESOURCE_MIDI_SYSEX ->
                        emptyList()

                    PermissionRequest.RESOURCE_AUDIO_CAPTURE ->
                        listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)

                    PermissionRequest.RESOURCE_VIDEO_CAPTURE ->
                        listOf(Manifest.permission.CAMERA)

                    PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID ->
                        emptyList()

                    else -> emptyList()
                }
            }

            if (permissions.isNotEmpty()) {
                permissionManager.requestPermissions(permissions, object : PermissionCallback {
                    override fun onPermissionGranted() {
                        // Grants every resource the page asked for, including any that mapped to
                        // no permission, such as protected media ID.
                        request.grant(request.resources)
                    }
                    override fun onPermissionDenied() {
                        request.deny()
                    }
                })
            } else {
                // Reached when only unmapped resources were requested, for example MIDI sysex
                // alone.
                request.deny()

            }
        }
    }



    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {

        fileChooserParams?.createIntent()

        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }

}
