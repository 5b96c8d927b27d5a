/*
 * Requests a list of Android runtime permissions through Dexter and collapses the per-permission
 * report into one PermissionCallback result. The result is granted only when every permission was
 * granted; one denial makes it denied.
 */
package com.dev.core.common.webview

import android.content.Context
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

class PermissionManager(private val context: Context) {

    fun requestPermissions(permissions: List<String>, callback: PermissionCallback) {
        Dexter.withContext(context)
            .withPermissions(permissions)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        callback.onPermissionGranted()
                    } else {
                        callback.onPermissionDenied()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Shows no explanation and resumes the request at once, so the system prompt
                    // appears again and the request does not stall.
                    token.continuePermissionRequest()
                }
            })
            .check()
    }
}
