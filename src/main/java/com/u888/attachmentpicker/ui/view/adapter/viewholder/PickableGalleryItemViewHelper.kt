/*
 * Implementers supply pickingStatusView and pickedOrderView. The default methods switch these
 * views between a picked state (picked icon and a visible order number) and an unpicked state
 * (unpicked icon and gone order text). Each animate method shrinks the icon to 0.7 scale, changes
 * the state when the shrink ends, and then scales back to 1.0. Every step lasts animationDuration.
 */
package com.u888.attachmentpicker.ui.view.adapter.viewholder

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.ui.extension.gone
import com.u888.attachmentpicker.ui.extension.visible

/**
 * A view helper for displaying and animating the picked status of a gallery item.
 */

interface PickableGalleryItemViewHelper {
    fun bindAsPicked(pickedOrder: Int?) {
        pickingStatusView.setImageResource(pickedStatusIcon)
        pickedOrderView.text = pickedOrder.toString()
        pickedOrderView.visible()
    }

    fun bindAsUnpicked() {
        pickingStatusView.setImageResource(unpickedStatusIcon)
        pickedOrderView.gone()
    }

    val animationDuration: Long
        get() = 100L


    /**
     * The order text disappears at the smallest scale, in the middle of the animation, before the
     * icon grows back.
     */
    fun animateToUnpickedStatus() {
        val scaleUp = {
            pickingStatusView.animate()
                .scaleY(1.0f)
                .scaleX(1.0f)
                .setDuration(animationDuration)
                .start()
        }
        pickingStatusView.animate()
            .scaleX(0.7f)
            .scaleY(0.7f)
            .setDuration(animationDuration)
            .withEndAction {
                bindAsUnpicked()
                scaleUp()
            }
            .start()
    }

    /**
     * Only the icon changes when the shrink ends; bindAsPicked, which shows the order number, runs
     * after the scale-up finishes. So with the default 100 ms per step, the number appears about
     * 200 ms after the call, once the icon is back at full size.
     */
    fun animateToPickedStatus(pickedOrder: Int) {
        val scaleUp = {
            pickingStatusView.animate()
                .scaleY(1.0f)
                .scaleX(1.0f)
                .setDuration(animationDuration)
                .withEndAction {
                    bindAsPicked(pickedOrder)
                }
                .start()
        }
        pickingStatusView.animate()
            .scaleX(0.7f)
            .scaleY(0.7f)
            .setDuration(animationDuration)
            .withEndAction {
                pickingStatusView.setImageResource(pickedStatusIcon)
                scaleUp()
            }
            .start()
    }

    /**
     * Changes only the text; the icon and the order view's visibility stay as the last bind set
     * them.
     */
    fun setPickedOrder(order: Int) {
        pickedOrderView.text = order.toString()
    }

    val pickingStatusView: ImageView

    @get:DrawableRes
    val unpickedStatusIcon: Int
        get() = R.drawable.bg_unpicked_gallery_item

    @get:DrawableRes
    val pickedStatusIcon: Int
        get() = R.drawable.bg_picked_gallery_item

    val pickedOrderView: TextView

}
