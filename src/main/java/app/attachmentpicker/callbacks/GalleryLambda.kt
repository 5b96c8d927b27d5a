/*
 * Permission-grant callback for the gallery screen that passes the grant to the matching
 * view-model handler.
 */
package app.attachmentpicker.callbacks

import com.u888.attachmentpicker.ui.view.attachment.GalleryFragment

/**
 * Runs when a permission the gallery asked for is granted: 1 the camera, 2 the gallery.
 */
class GalleryLambda(val fragment: GalleryFragment, val variant: Int) : () -> Unit {
    override fun invoke() {
        // Only 1 selects the camera, and every other variant, not just 2, goes to the gallery
        // handler.
        when (variant) {
            1 -> fragment.viewModel.onCameraPermissionGrant()
            else -> fragment.viewModel.onGalleryPermissionGrant()
        }
    }
}
