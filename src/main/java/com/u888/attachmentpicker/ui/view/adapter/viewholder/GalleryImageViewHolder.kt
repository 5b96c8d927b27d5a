/*
 * Binds a gallery image row from a RowGalleryBinding by loading the item's uri into the thumbnail
 * with the one-argument load extension. The same layout's picking status icon and picked order
 * text are exposed, so PickableGalleryItemViewHelper's default methods can show and animate the
 * picked state here.
 */
package com.u888.attachmentpicker.ui.view.adapter.viewholder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.u888.attachmentpicker.databinding.RowGalleryBinding
import com.u888.attachmentpicker.ui.extension.getLayoutInflater
import com.u888.attachmentpicker.ui.extension.load
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel

class GalleryImageViewHolder(
    viewBinding: RowGalleryBinding,
) :
    BindingViewHolder<RowGalleryBinding, UIGalleryItemModel.Image>(viewBinding),
    PickableGalleryItemViewHelper {

    override fun bind(data: UIGalleryItemModel.Image) {
        with(viewBinding) {
            imageThumbnail.load(data.uri)
        }
    }

    override val pickingStatusView: ImageView get() = viewBinding.imagePickingStatus
    override val pickedOrderView: TextView get() = viewBinding.textPickedOrder

    companion object {
        /**
         * Passing false for attachToParent lets the inflated row use the parent's layout params
         * without being added to it, leaving placement to the caller.
         */
        fun create(parent: ViewGroup): GalleryImageViewHolder {

            return GalleryImageViewHolder(
                viewBinding = RowGalleryBinding.inflate(parent.context.getLayoutInflater(), parent, false)
            )
        }
    }
}
