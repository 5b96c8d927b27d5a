/*
 * Shows the gallery permission guide popup in the gallery fragment's child fragment manager. It
 * reuses the camera icon but uses the gallery guide text, and requestPermissions in
 * GalleryFragmentCallback is given it.
 */
package app.attachmentpicker.callbacks

import com.u888.attachmentpicker.AppResourceIds
import com.u888.attachmentpicker.ui.view.attachment.GalleryFragment
import com.u888.attachmentpicker.ui.view.popup.PermissionGuidePopup
import kotlin.jvm.internal.Lambda

class GalleryPermissionPopupAction(val fragment: GalleryFragment) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        PermissionGuidePopup.create(
            AppResourceIds.drawable.ic_camera,
            AppResourceIds.string.gallery_permission_popup_guide
        ).show(fragment.childFragmentManager, "PermissionGuidePopup")
    }
}
