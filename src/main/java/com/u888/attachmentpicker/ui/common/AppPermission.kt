/*
 * Exposes permission arrays for storage and gallery access, read from PermissionGroups, plus the
 * camera permission constant.
 */
package com.u888.attachmentpicker.ui.common

import android.Manifest
import ui.observer.PermissionGroups

internal object AppPermission {

    val READ_EXTERNAL_STORAGE: Array<String>
        get() {
            return externalStoragePermissions.value
        }

    val READ_GALLERY: Array<String>
        get() {
            return galleryPermissions.value
        }

    const val CAMERA = Manifest.permission.CAMERA

    /**
     * lazy defers reading PermissionGroups until the first getter call, and every later read
     * reuses the array from that first evaluation.
     */
    private val galleryPermissions: Lazy<Array<String>> = lazy {
        PermissionGroups.gallery
    }
    private val externalStoragePermissions: Lazy<Array<String>> = lazy {
        PermissionGroups.externalStorage

    }
}
