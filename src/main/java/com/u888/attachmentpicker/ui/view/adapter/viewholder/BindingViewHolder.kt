package com.u888.attachmentpicker.ui.view.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Common base class for all [RecyclerView.ViewHolder]s in this library
 */
abstract class BindingViewHolder<VB : ViewBinding, Data>(val viewBinding: VB) :
	RecyclerView.ViewHolder(viewBinding.root) {

	/**
	 * Called by the [RecyclerView.Adapter] to set the data for the view.
	 *
	 * @param data The model data.
	 */
	abstract fun bind(data: Data)

}
