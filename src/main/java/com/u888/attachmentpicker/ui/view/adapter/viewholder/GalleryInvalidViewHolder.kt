/*
 * Holds the gallery row for an invalid item, inflated from RowGalleryInvalidBinding. bind does no
 * work, so every Invalid item looks the same.
 */
package com.u888.attachmentpicker.ui.view.adapter.viewholder

import android.view.ViewGroup
import com.u888.attachmentpicker.databinding.RowGalleryInvalidBinding
import com.u888.attachmentpicker.ui.extension.getLayoutInflater
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel

class GalleryInvalidViewHolder(viewBinding: RowGalleryInvalidBinding) :
    BindingViewHolder<RowGalleryInvalidBinding, UIGalleryItemModel.Invalid>(viewBinding) {

    override fun bind(data: UIGalleryItemModel.Invalid) {

    }

    companion object {
        /**
         * Inflates without attaching to parent, so the caller decides when the row is added.
         */
        fun create(parent: ViewGroup): GalleryInvalidViewHolder {
            return GalleryInvalidViewHolder(
                viewBinding = RowGalleryInvalidBinding.inflate(
                    parent.context.getLayoutInflater(), parent, false
                )
            )
        }
    }
}
