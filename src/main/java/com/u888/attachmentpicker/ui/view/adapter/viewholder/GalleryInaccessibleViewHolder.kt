/*
 * Holds the gallery row for an inaccessible item. Its layout is inflated once in create, and
 * nothing is bound per item afterwards.
 */
package com.u888.attachmentpicker.ui.view.adapter.viewholder

import android.view.ViewGroup
import com.u888.attachmentpicker.databinding.RowGalleryInaccessibleBinding
import com.u888.attachmentpicker.ui.extension.getLayoutInflater
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel

class GalleryInaccessibleViewHolder(viewBinding: RowGalleryInaccessibleBinding) :
    BindingViewHolder<RowGalleryInaccessibleBinding, UIGalleryItemModel.Inaccessible>(viewBinding) {

    /**
     * Left empty because the model adds nothing to the row, so binding this holder to another
     * Inaccessible item changes nothing.
     */
    override fun bind(data: UIGalleryItemModel.Inaccessible) {

    }

    companion object {
        fun create(parent: ViewGroup): GalleryInaccessibleViewHolder {
            return GalleryInaccessibleViewHolder(
                viewBinding = RowGalleryInaccessibleBinding.inflate(
                    parent.context.getLayoutInflater(), parent, false
                )
            )
        }
    }
}
