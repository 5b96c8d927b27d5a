/*
 * Permission helper built on Dexter: checkAndRequestPermissions requests the given permissions and
 * calls complete once Dexter reports the check, whether they were granted or denied. When a
 * rationale is due, it continues the request without showing any explanation. PERMISSION_CHAT
 * exposes a lazily built array holding the camera and storage permissions.
 */
package com.dev.core.common

import android.content.Context
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener

object MainPermission {
    const val CAMERA = "android.permission.CAMERA"
    const val READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE"

    fun checkAndRequestPermissions(context: Context, permissions: List<String>, complete: (() -> Unit)?) {
        Dexter.withContext(context)
            .withPermissions(permissions)
            .withListener(object : BaseMultiplePermissionsListener() {
                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>,
                    token: PermissionToken,
                ) {
                    token.continuePermissionRequest()
                }

                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // complete may be null, and no grant status is passed to it.
                    complete?.invoke()
                }


            })
            .check()
    }

    private val permissionChat by lazy { arrayOf(CAMERA, READ_EXTERNAL_STORAGE) }

    val PERMISSION_CHAT get() = permissionChat
}
