/*
 * Fills one album-filter row with the album's localized name, its item count and a thumbnail of
 * its latest item. The companion create inflates the row without attaching it, because
 * RecyclerView adds the view to the parent itself.
 */
package com.u888.attachmentpicker.ui.view.adapter.viewholder

import android.view.ViewGroup
import com.u888.attachmentpicker.databinding.RowGalleryAlbumFilterBinding
import com.u888.attachmentpicker.ui.extension.layoutInflater
import com.u888.attachmentpicker.ui.extension.load
import com.u888.attachmentpicker.ui.model.UiGalleryAlbumModel

internal class GalleryAlbumFilterViewHolder(
	viewBinding: RowGalleryAlbumFilterBinding
) : BindingViewHolder<RowGalleryAlbumFilterBinding, UiGalleryAlbumModel>(viewBinding) {

	override fun bind(data: UiGalleryAlbumModel) {
		viewBinding.textAlbumName.text = data.getTranslatedName(viewBinding.root.context)
		// The count is shown as plain digits, for example 12 becomes "12".
		viewBinding.textItemsCount.text = data.itemsCount.toString()
		viewBinding.imageThumbnail.load(data.latestItemUri, 60)
	}

	companion object {

		/**
		 * attachToParent is false so that inflation only uses the parent's layout params.
		 */
		fun create(parent: ViewGroup): GalleryAlbumFilterViewHolder = GalleryAlbumFilterViewHolder(
			viewBinding = RowGalleryAlbumFilterBinding.inflate(parent.context.layoutInflater, parent, false)
		)

	}

}
