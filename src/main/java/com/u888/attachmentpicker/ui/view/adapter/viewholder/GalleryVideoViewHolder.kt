/*
 * Binds a video row in the gallery, reusing the RowGalleryBinding layout of image rows. bind loads
 * the thumbnail from the item's uri and shows or hides the duration label depending on the
 * duration. The status icon and order text are exposed so PickableGalleryItemViewHelper can mark
 * the row as picked.
 */
package com.u888.attachmentpicker.ui.view.adapter.viewholder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.u888.attachmentpicker.databinding.RowGalleryBinding
import com.u888.attachmentpicker.ui.extension.getLayoutInflater
import com.u888.attachmentpicker.ui.extension.gone
import com.u888.attachmentpicker.ui.extension.load
import com.u888.attachmentpicker.ui.extension.visible
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel

class GalleryVideoViewHolder(viewBinding: RowGalleryBinding) :
    BindingViewHolder<RowGalleryBinding, UIGalleryItemModel.Video>(viewBinding),
    PickableGalleryItemViewHelper {

    override fun bind(data: UIGalleryItemModel.Video) {
        with(viewBinding) {
            imageThumbnail.load(data.uri)

            /**
             * Show the duration text only when the video has a duration
             */
            if (data.duration > 0L) {
                textDuration.also { view ->
                    view.text = data.durationLabel
                    view.visible()
                }
            } else {
                // Hiding the label here stops text from an earlier bind staying on screen. For
                // example, binding a video with duration 5000 and then one with 0 leaves the label
                // gone rather than showing the old text.
                textDuration.gone()
            }
        }
    }

    override val pickingStatusView: ImageView
        get() = viewBinding.imagePickingStatus

    override val pickedOrderView: TextView
        get() = viewBinding.textPickedOrder

    companion object {
        fun create(parent: ViewGroup): GalleryVideoViewHolder {
            return GalleryVideoViewHolder(
                viewBinding = RowGalleryBinding.inflate(parent.context.getLayoutInflater(), parent, false)
            )
        }
    }
}
