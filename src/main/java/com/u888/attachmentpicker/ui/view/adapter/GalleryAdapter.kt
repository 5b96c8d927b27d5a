/*
 * Binds a paged grid of gallery entries, mapping each subtype of UIGalleryItemModel to its own
 * view type and holder. Pick state lives in GalleryViewModel, keyed by uri. Binding reads that
 * state to show picked order or unpicked status, and tapping the picking area toggles it through
 * onPickToggle. Payload binds refresh only the order badge or clear the picked look without a full
 * rebind. Taps on camera, invalid and inaccessible tiles are forwarded to the view model's click
 * handler.
 */
package com.u888.attachmentpicker.ui.view.adapter

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import attachmentpicker.gallery.GalleryItemDiffCallback
import com.u888.attachmentpicker.ui.extension.setSafeClickListener
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel
import com.u888.attachmentpicker.ui.view.adapter.viewholder.GalleryAccessibleCameraViewHolder
import com.u888.attachmentpicker.ui.view.adapter.viewholder.GalleryImageViewHolder
import com.u888.attachmentpicker.ui.view.adapter.viewholder.GalleryInaccessibleCameraViewHolder
import com.u888.attachmentpicker.ui.view.adapter.viewholder.GalleryInaccessibleViewHolder
import com.u888.attachmentpicker.ui.view.adapter.viewholder.GalleryInvalidViewHolder
import com.u888.attachmentpicker.ui.view.adapter.viewholder.GalleryVideoViewHolder
import com.u888.attachmentpicker.ui.view.adapter.viewholder.PickableGalleryItemViewHelper
import com.u888.attachmentpicker.ui.viewmodel.GalleryViewModel

/**
 * lifecycleOwner is handed only to the accessible-camera holder. galleryViewModel is read for pick
 * state and receives clicks and toggles.
 */
class GalleryAdapter(
    private val galleryViewModel: GalleryViewModel,
    private val lifecycleOwner: LifecycleOwner,
) : PagingDataAdapter<UIGalleryItemModel, RecyclerView.ViewHolder>(GalleryItemDiffCallback) {


    /**
     * Each constant must map the same way in getItemViewType and onCreateViewHolder; a new item
     * subtype needs an entry in both.
     */
    companion object {
        const val ITEM_VIEW_TYPE_IMAGE = 1
        const val ITEM_VIEW_TYPE_VIDEO = 2
        const val ITEM_VIEW_TYPE_ACCESSIBLE_CAMERA = 3
        const val ITEM_VIEW_TYPE_INACCESSIBLE_CAMERA = 4
        const val ITEM_VIEW_TYPE_INVALID = 5
        const val ITEM_VIEW_TYPE_INACCESSIBLE = 6


        /**
         * Matched by substring against the text of the first payload in the payload bind.
         */
        const val PAYLOAD_PICKED_ORDER_CHANGED = "picked_order_changed"
        const val PAYLOAD_PICKED_ITEM_UNPICKED = "picked_item_unpicked"
    }

    override fun getItemViewType(position: Int): Int {
        // Any subtype not listed falls to super, whose default of 0 has no holder, so
        // onCreateViewHolder would throw for it.
        return when (getItem(position)) {
            is UIGalleryItemModel.Image -> ITEM_VIEW_TYPE_IMAGE
            is UIGalleryItemModel.Video -> ITEM_VIEW_TYPE_VIDEO
            is UIGalleryItemModel.AccessibleCamera -> ITEM_VIEW_TYPE_ACCESSIBLE_CAMERA
            is UIGalleryItemModel.InaccessibleCamera -> ITEM_VIEW_TYPE_INACCESSIBLE_CAMERA
            is UIGalleryItemModel.Invalid -> ITEM_VIEW_TYPE_INVALID
            is UIGalleryItemModel.Inaccessible -> ITEM_VIEW_TYPE_INACCESSIBLE
            // A placeholder not loaded yet takes an image cell, which onBindViewHolder leaves
            // unbound.
            null -> ITEM_VIEW_TYPE_IMAGE
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Each branch returns directly. An unknown view type throws rather than producing an empty
     * cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_IMAGE -> {
                return GalleryImageViewHolder.create(parent)
            }

            ITEM_VIEW_TYPE_VIDEO -> {
                return GalleryVideoViewHolder.create(parent)
            }

            ITEM_VIEW_TYPE_ACCESSIBLE_CAMERA -> {
                return GalleryAccessibleCameraViewHolder.create(parent, lifecycleOwner)
            }

            ITEM_VIEW_TYPE_INACCESSIBLE_CAMERA -> {
                return GalleryInaccessibleCameraViewHolder.create(parent)
            }

            ITEM_VIEW_TYPE_INVALID -> {
                return GalleryInvalidViewHolder.create(parent)
            }

            ITEM_VIEW_TYPE_INACCESSIBLE -> {
                return GalleryInaccessibleViewHolder.create(parent)
            }

            else -> throw IllegalStateException("Have no ViewHolder supports for viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return

        when (holder) {
            is GalleryImageViewHolder -> {
                // An image holder is created only for the image view type, and a null item has
                // already returned above, so this cast meets an Image.
                item as UIGalleryItemModel.Image
                holder.bind(item)

                // Pick state is read from the view model by uri. A picked item with an order gets
                // the picked look with that number, while an unpicked item gets the unpicked look.
                // A picked item with no order gets neither call.
                if (galleryViewModel.isGalleryItemPicked(item.uri)) {
                    val pickingOrder = galleryViewModel.getPickedGalleryItemOrder(item.uri)
                    if (pickingOrder != null) {
                        holder.bindAsPicked(pickingOrder)
                    }
                } else {
                    holder.bindAsUnpicked()
                }
                if (galleryViewModel.isGalleryItemPicked(item.uri)) {
                    val pickingOrder = galleryViewModel.getPickedGalleryItemOrder(item.uri)
                    if (pickingOrder != null) {
                        holder.setPickedOrder(pickingOrder)

                    }
                } else {
                    // Clear picked status
                    holder.bindAsUnpicked()                }

                // The listener is set again on each bind, so it always acts on the item now bound
                // to this holder.
                holder.viewBinding.touchPickingStatus.setOnClickListener { onPickToggle(holder, item) }

            }

            is GalleryVideoViewHolder -> {
                // A video holder is created only for the video view type, so this cast meets a
                // Video.
                item as UIGalleryItemModel.Video
                holder.bind(item)

                if (galleryViewModel.isGalleryItemPicked(item.uri)) {
                    val pickingOrder = galleryViewModel.getPickedGalleryItemOrder(item.uri)
                    if (pickingOrder != null) {
                        holder.bindAsPicked(pickingOrder)
                    }
                } else {
                    holder.bindAsUnpicked()
                }
                if (galleryViewModel.isGalleryItemPicked(item.uri)) {
                    val pickingOrder = galleryViewModel.getPickedGalleryItemOrder(item.uri)
                    if (pickingOrder != null) {
                        holder.setPickedOrder(pickingOrder)
                    }
                } else {
                    // Clear picked status
                    holder.bindAsUnpicked()                }

                // Video rows toggle picking the same way image rows do.
                holder.viewBinding.touchPickingStatus.setOnClickListener {
                    onPickToggle(holder, item)
                }

            }

            is GalleryAccessibleCameraViewHolder -> {
                item as UIGalleryItemModel.AccessibleCamera
                holder.bind(item)
                // Tapping anywhere on the tile sends the item to the view model. The three other
                // non-pickable types below do the same.
                holder.viewBinding.root.setSafeClickListener { onItemClick(item) }
            }

            is GalleryInaccessibleCameraViewHolder -> {
                item as UIGalleryItemModel.InaccessibleCamera
                holder.bind(item)
                holder.viewBinding.root.setSafeClickListener { onItemClick(item) }

            }

            is GalleryInvalidViewHolder -> {
                item as UIGalleryItemModel.Invalid
                holder.bind(item)
                holder.viewBinding.root.setSafeClickListener { onItemClick(item) }

            }

            is GalleryInaccessibleViewHolder -> {
                item as UIGalleryItemModel.Inaccessible
                holder.bind(item)
                holder.viewBinding.root.setSafeClickListener { onItemClick(item) }

            }
        }
    }


    /**
     * Partial bind driven by payloads: it updates only the picking badge and leaves the thumbnail
     * as it is.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // With no payloads, or a holder that cannot be picked, super hands over to the full bind
        // above.
        if (payloads.isEmpty() || holder !is PickableGalleryItemViewHelper) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        val item = getItem(position) ?: return
        // Only the first payload is checked. If its text contains both constants, the order is set
        // and then the holder is cleared to unpicked.
        if (payloads.firstOrNull()?.toString()?.contains(PAYLOAD_PICKED_ORDER_CHANGED) == true) {
            val pickingOrder = galleryViewModel.getPickedGalleryItemOrder(item.uri)
            // If the view model has no order for the uri, the badge is left as it is.
            if (pickingOrder != null) {
                holder.setPickedOrder(pickingOrder)
            }
        }

        if (payloads.firstOrNull()?.toString()?.contains(PAYLOAD_PICKED_ITEM_UNPICKED) == true) {
            holder.bindAsUnpicked()
        }
    }

    /**
     * Camera, invalid and inaccessible tiles forward their taps here.
     */
    fun onItemClick(item: UIGalleryItemModel) {
        galleryViewModel.onGalleryItemClick(item)
    }

    /**
     * If togglePickStatus returns false, the holder is left as it is. When it returns true, the
     * state read afterward decides the animation: an unpicked item animates to unpicked, and an
     * item picked with order 3 animates to picked showing 3.
     */
    fun onPickToggle(pickableHolder: PickableGalleryItemViewHelper, item : UIGalleryItemModel) {
        val isPicked = galleryViewModel.togglePickStatus(item.uri)
        if (isPicked) {
            val isItemPicked = galleryViewModel.isGalleryItemPicked(item.uri)
            if (!isItemPicked) {
                pickableHolder.animateToUnpickedStatus()
                return
            }

            val pickingOrder = galleryViewModel.getPickedGalleryItemOrder(item.uri)
            if (pickingOrder != null) {
                pickableHolder.animateToPickedStatus(pickingOrder)
            }
        }
    }
}
