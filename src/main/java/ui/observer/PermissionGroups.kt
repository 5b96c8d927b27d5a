/*
 * Chooses permission arrays by the running SDK level each time they are read. From TIRAMISU on,
 * the gallery needs the separate image and video read permissions; on earlier levels it needs the
 * single external storage read permission.
 */
package ui.observer

import android.Manifest
import android.os.Build

/**
 * The runtime permissions the picker asks for, by the API level they apply to.
 */
object PermissionGroups {
    val gallery: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    val externalStorage: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Empty from TIRAMISU on, so a request for this group has nothing to ask for.
            emptyArray()
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
}
