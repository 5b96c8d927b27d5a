/*
 * Creates each popup through PopupCreator and shows it at once as a drop-down below the anchor,
 * with spacingToAnchor as the vertical gap. The album filter is centered horizontally on the
 * anchor, and the more-options menu is aligned to the anchor's end edge.
 */
package com.u888.attachmentpicker.ui.view.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.u888.attachmentpicker.ui.model.UiGalleryAlbumModel
import com.u888.attachmentpicker.ui.model.UiGalleryMoreOptionModel

/**
 * Presenter for showing corresponding [PopupWindow].
 */
object PopupPresenter {

    fun showGalleryAlbumFilter(
        context: Context,
        anchor: View,
        selections: List<UiGalleryAlbumModel>,
        spacingToAnchor: Int = 0,
        didSelect: (UiGalleryAlbumModel) -> Unit
    ) {
        val popup: PopupWindow = PopupCreator.createGalleryAlbumFilter(
            context,
            selections,
            didSelect
        )
        popup.showAsDropDown(
            /* anchor = */ anchor,
            /* xoff = */ -(popup.width / 2 - anchor.width / 2),
            /* yoff = */ spacingToAnchor,
            /* gravity = */ Gravity.NO_GRAVITY
        )
    }

    fun showGalleryMoreOptions(
        context: Context,
        anchor: View,
        selections: List<UiGalleryMoreOptionModel>,
        spacingToAnchor: Int = 0,
        didSelect: (UiGalleryMoreOptionModel) -> Unit
    ) {
        val popup: PopupWindow = PopupCreator.createGalleryMoreOptions(
            context,
            selections,
            didSelect
        )
        popup.showAsDropDown(
            /* anchor = */ anchor,
            /* xoff = */ 0,
            /* yoff = */ spacingToAnchor,
            /* gravity = */ Gravity.END
        )
    }
}
