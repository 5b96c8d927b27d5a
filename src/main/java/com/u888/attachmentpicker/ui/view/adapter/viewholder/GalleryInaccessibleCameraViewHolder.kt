/*
 * Holds the gallery's inaccessible-camera row, inflated from RowGalleryInaccessibleCameraBinding.
 * Because bind reads nothing from the model, the row shows only what its layout defines.
 */
package com.u888.attachmentpicker.ui.view.adapter.viewholder

import android.view.ViewGroup
import com.u888.attachmentpicker.databinding.RowGalleryInaccessibleCameraBinding
import com.u888.attachmentpicker.ui.extension.layoutInflater
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel

internal class GalleryInaccessibleCameraViewHolder(viewBinding: RowGalleryInaccessibleCameraBinding) :
    BindingViewHolder<RowGalleryInaccessibleCameraBinding, UIGalleryItemModel.InaccessibleCamera>(viewBinding) {

    override fun bind(data: UIGalleryItemModel.InaccessibleCamera) {

    }

    companion object {
        /**
         * Gets the inflater from the layoutInflater property extension rather than
         * getLayoutInflater(), and inflates without attaching so the caller decides where the row
         * goes.
         */
        fun create(parent: ViewGroup): GalleryInaccessibleCameraViewHolder {
            return GalleryInaccessibleCameraViewHolder(
                viewBinding = RowGalleryInaccessibleCameraBinding.inflate(
                    parent.context.layoutInflater, parent, false
                )
            )
        }
    }
}
