/*
 * Lets DiffUtil match gallery items by id alone. Because contents always compare equal, a matched
 * item never gets a change notification.
 */
package attachmentpicker.gallery

import androidx.recyclerview.widget.DiffUtil
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel

object GalleryItemDiffCallback : DiffUtil.ItemCallback<UIGalleryItemModel>() {
    override fun areContentsTheSame(old: UIGalleryItemModel, new: UIGalleryItemModel): Boolean {
        return true
    }

    override fun areItemsTheSame(old: UIGalleryItemModel, new: UIGalleryItemModel): Boolean {
        return old.id == new.id
    }
}
