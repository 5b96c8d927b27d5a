/*
 * Binds a gallery image row: create inflates a RowGalleryBinding under the parent without
 * attaching it, and bind loads the item's uri into the thumbnail through the load extension with
 * an extra argument of 120. Because the row exposes its status icon and order text,
 * PickableGalleryItemViewHelper's default picked, unpicked and animation methods act on this row.
 */
package com.u888.attachmentpicker.ui.view.adapter.viewholder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.u888.attachmentpicker.databinding.RowGalleryBinding
import com.u888.attachmentpicker.ui.extension.getLayoutInflater
import com.u888.attachmentpicker.ui.extension.load
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel

class GalleryImageViewHelper(
    viewBinding: RowGalleryBinding,
) :
    BindingViewHolder<RowGalleryBinding, UIGalleryItemModel.Image>(viewBinding),
    PickableGalleryItemViewHelper {

    override fun bind(data: UIGalleryItemModel.Image) {
        with(viewBinding) {
            imageThumbnail.load(data.uri, 120)
        }
    }

    override val pickingStatusView: ImageView get() = viewBinding.imagePickingStatus
    override val pickedOrderView: TextView get() = viewBinding.textPickedOrder

    companion object {
        fun create(parent: ViewGroup): GalleryImageViewHelper {

            return GalleryImageViewHelper(
                viewBinding = RowGalleryBinding.inflate(parent.context.getLayoutInflater(), parent, false)
            )
        }
    }
}
