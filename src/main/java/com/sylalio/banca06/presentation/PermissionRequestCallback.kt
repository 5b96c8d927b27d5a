/*
 * Passes a PermissionManager decision on to a WebView PermissionRequest, granting every resource
 * the page asked for or denying the whole request.
 */
package com.sylalio.banca06.presentation

import android.webkit.PermissionRequest
import com.dev.core.common.webview.PermissionCallback

class PermissionRequestCallback(private val request: PermissionRequest) : PermissionCallback {
    override fun onPermissionGranted() {
        // Grant the permission request
        request.grant(request.resources)

    }

    override fun onPermissionDenied() {
        request.deny()

    }


}
