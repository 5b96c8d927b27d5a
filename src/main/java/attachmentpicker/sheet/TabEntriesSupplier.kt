/*
 * Supplies the full UiTabAttachmentItemModel entries list each time it is invoked.
 */
package attachmentpicker.sheet

import com.u888.attachmentpicker.ui.model.UiTabAttachmentItemModel

object TabEntriesSupplier : () -> List<UiTabAttachmentItemModel> {
    override fun invoke(): List<UiTabAttachmentItemModel> = UiTabAttachmentItemModel.entries
}
