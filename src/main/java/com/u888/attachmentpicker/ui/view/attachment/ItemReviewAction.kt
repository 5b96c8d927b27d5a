/*
 * Opens a file's review dialog: it stores the item in ReviewItemFragment's companion field before
 * showing the dialog, which reads that field, and then hides the keyboard.
 */
package com.u888.attachmentpicker.ui.view.attachment

import com.u888.attachmentpicker.AttachmentPicker
import com.u888.attachmentpicker.ui.model.ItemFileModel

internal class ItemReviewAction(private val fragment: FileFragment) : ((ItemFileModel, Boolean) -> Unit) {
    override fun invoke(item: ItemFileModel, isProgress: Boolean) {
        ReviewItemFragment.item = item
        AttachmentPicker.showItemReview(fragment.parentFragmentManager, "ReviewItemFragment")
        fragment.hideKeyboard()
    }
}
