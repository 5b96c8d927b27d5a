/*
 * Sends a click on a picker row to one of four handlers, chosen by action. Action 0 closes a
 * more-options popup and passes the chosen option to a callback. Action 1 toggles selection of a
 * file row and keeps the model flag, the adapter's picks list and the row's check state in step.
 * Action 2 and any higher value hand a gallery image or video holder to
 * GalleryAdapter.onPickToggle. The types of target, argument and data must match the action given
 * at construction, because each branch casts them without checking.
 */
package app.binding

import android.view.View
import android.widget.PopupWindow
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.ui.extension.isFileEmpty
import com.u888.attachmentpicker.ui.extension.showToast
import com.u888.attachmentpicker.ui.model.ItemFileModel
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel
import com.u888.attachmentpicker.ui.model.UiGalleryMoreOptionModel
import com.u888.attachmentpicker.ui.view.adapter.FileAdapter
import com.u888.attachmentpicker.ui.view.adapter.GalleryAdapter
import com.u888.attachmentpicker.ui.view.adapter.viewholder.FileViewHolder
import com.u888.attachmentpicker.ui.view.adapter.viewholder.GalleryImageViewHolder
import com.u888.attachmentpicker.ui.view.adapter.viewholder.GalleryVideoViewHolder

/**
 * Click listener for picker items.
 */
class PickerClickListener(
    val target: Any, // Can be PopupWindow, FileAdapter, or GalleryAdapter
    val argument: Any, // callback, file model, or view holder
    val data: Any, // model or view holder
    val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // More option popup click
                val popupWindow = target as PopupWindow
                val callback = argument as Function1<UiGalleryMoreOptionModel, Unit>
                val model = data as UiGalleryMoreOptionModel
                // The popup closes before the callback receives the option.
                popupWindow.dismiss()
                callback.invoke(model)
            }
            1 -> {
                // File item click
                val adapter = target as FileAdapter
                val model = argument as ItemFileModel
                val viewHolder = data as FileViewHolder
                // handleSpecialItem gets the click first; when it returns true the click is
                // consumed and no selection change or toast happens.
                if (!adapter.handleSpecialItem(model)) {
                    // An empty file is refused with a toast, and its picked state stays as it was.
                    if (model.file.isFileEmpty()) {
                        viewHolder.itemView.context.showToast(R.string.error_file_not_support)
                    } else {
                        // Selection flips: an unpicked row becomes picked and is appended to
                        // picks, while a picked row is unpicked and removed, so the flag and the
                        // list change together.
                        val canSelect = !model.isPicked
                        model.isPicked = canSelect
                        val picks = adapter.picks
                        if (canSelect) {
                            picks.add(model)
                        } else {
                            picks.remove(model)
                        }
                        val onSelect = adapter.onSelect
                        // With no onSelect listener the row is redrawn. A listener that returns
                        // false leaves the drawn check state as it was, although the model and
                        // picks have already changed.
                        val shouldUpdate = onSelect?.invoke(model) ?: true
                        if (shouldUpdate) {
                            viewHolder.checkChange(false, canSelect)
                        }
                    }
                }
            }
            2 -> {
                // Gallery image select click
                val adapter = target as GalleryAdapter
                val viewHolder = argument as GalleryImageViewHolder
                val model = data as UIGalleryItemModel
                // The image and video branches differ only in the holder type; both leave the
                // toggle to the adapter.
                adapter.onPickToggle(viewHolder, model)
            }
            else -> {
                // Gallery video select click
                val adapter = target as GalleryAdapter
                val viewHolder = argument as GalleryVideoViewHolder
                val model = data as UIGalleryItemModel
                adapter.onPickToggle(viewHolder, model)
            }
        }
    }
}
