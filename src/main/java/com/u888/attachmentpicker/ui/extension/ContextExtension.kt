/*
 * Supplies Context helpers for display size, layout inflation and Dexter-based runtime permission
 * requests. Each request builds a fresh listener that runs onGranted on success. On denial it
 * calls the optional education callback only if Dexter did not ask for a rationale during that
 * request. A rationale request is answered by continuing straight to the system dialog.
 */
package com.u888.attachmentpicker.ui.extension

import android.content.Context
import android.view.LayoutInflater
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener

/**
 * Read from resources.displayMetrics on each access, so it reflects the current configuration.
 */
internal val Context.availableDisplayHeight: Int
    get() = resources.displayMetrics.heightPixels

internal val Context.availableDisplayWidth: Int
    get() = resources.displayMetrics.widthPixels

internal val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

internal fun Context.requestPermission(
    permission: String,
    onGranted: () -> Unit,
    onEducateToUserAsToWhySetPermissionFromSetting: (() -> Unit)? = null
) {
    Dexter.withContext(this)
        .withPermission(permission)
        .withListener(object : PermissionListener {

            // Becomes true once Dexter asks for a rationale, and from then on it suppresses the
            // settings-education callback for this request.
            private var showsRationaleDialog = false

            override fun onPermissionGranted(response: PermissionGrantedResponse) {
                onGranted()
            }

            override fun onPermissionDenied(response: PermissionDeniedResponse) {
                val isPermanentlyDenied = response.isPermanentlyDenied
                // An ordinary denial does nothing. Only a permanent denial with no earlier
                // rationale prompt calls the optional callback.
                if (isPermanentlyDenied && !showsRationaleDialog) {
                    onEducateToUserAsToWhySetPermissionFromSetting?.invoke()
                }
            }

            override fun onPermissionRationaleShouldBeShown(
                permission: PermissionRequest,
                token: PermissionToken
            ) {
                token.continuePermissionRequest()
                showsRationaleDialog = true
            }
        })
        .check()
}

internal fun Context.requestPermissions(
    permissions: Array<String>,
    onGranted: () -> Unit,
    onEducateToUserAsToWhySetPermissionFromSetting: (() -> Unit)? = null
) {
    Dexter.withContext(this)
        .withPermissions(*permissions)
        .withListener(object : MultiplePermissionsListener {

            private var showsRationaleDialog = false

            override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                when {
                    // A null report or any denial, permanent or not, falls to the second branch.
                    // Unlike the single-permission version, the education callback runs whenever
                    // no rationale was requested.
                    report?.areAllPermissionsGranted() == true -> onGranted()
                    !showsRationaleDialog -> onEducateToUserAsToWhySetPermissionFromSetting?.invoke()
                }
            }

            override fun onPermissionRationaleShouldBeShown(
                permissions: MutableList<PermissionRequest>?,
                token: PermissionToken?
            ) {
                token?.continuePermissionRequest()
                showsRationaleDialog = true
            }
        })
        .check()
}
