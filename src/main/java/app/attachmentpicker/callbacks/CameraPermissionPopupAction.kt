/*
 * Opens the camera permission guide popup when invoked with no arguments. It is handed to
 * requestPermission in GalleryFragmentCallback, and shows the popup in the fragment's child
 * fragment manager with the camera icon and the camera guide text.
 */
package app.attachmentpicker.callbacks

import com.u888.attachmentpicker.AppResourceIds
import com.u888.attachmentpicker.ui.view.attachment.GalleryFragment
import com.u888.attachmentpicker.ui.view.popup.PermissionGuidePopup
import kotlin.jvm.internal.Lambda

class CameraPermissionPopupAction(val fragment: GalleryFragment) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Using childFragmentManager ties the popup's lifetime to the gallery fragment, not to the
        // activity.
        PermissionGuidePopup.create(
            AppResourceIds.drawable.ic_camera,
            AppResourceIds.string.camera_permission_popup_guide
        ).show(fragment.childFragmentManager, "PermissionGuidePopup")
    }
}
