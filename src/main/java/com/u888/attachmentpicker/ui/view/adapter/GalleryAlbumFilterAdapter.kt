/*
 * Shows a fixed list of albums as rows built by GalleryAlbumFilterViewHolder, and reports the
 * album the user taps through onSelect. The list is read by position and never changed by the
 * adapter.
 */
package com.u888.attachmentpicker.ui.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.u888.attachmentpicker.ui.model.UiGalleryAlbumModel
import com.u888.attachmentpicker.ui.view.adapter.viewholder.GalleryAlbumFilterViewHolder

internal class GalleryAlbumFilterAdapter(
	private val selections: List<UiGalleryAlbumModel>
) : RecyclerView.Adapter<GalleryAlbumFilterViewHolder>() {

	/**
	 * Set by the owner after construction. While it is null, taps on a row do nothing.
	 */
	var onSelect: ((UiGalleryAlbumModel) -> Unit)? = null

	override fun getItemCount(): Int = selections.count()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAlbumFilterViewHolder =
		GalleryAlbumFilterViewHolder.create(parent)

	override fun onBindViewHolder(holder: GalleryAlbumFilterViewHolder, position: Int) {
		val selection = selections[position]
		holder.bind(selection)
		// The album is captured at bind time and the listener is replaced on every bind, so a
		// recycled row always reports the album it currently shows.
		holder.viewBinding.root.setOnClickListener { onSelect?.invoke(selection) }
	}

}
