/*
 * Feeds observed values into the attachment sheet. A View's height goes to the view model as the
 * tab height, while a latch-picked list sets the badge count and swaps the tabs for the picked
 * view.
 */
package attachmentpicker.sheet

import android.view.View
import com.u888.attachmentpicker.ui.view.AttachmentPickerBottomSheet

/**
 * op picks the branch: 0 expects a View, any other value expects a List. A mismatched value fails
 * the cast.
 */
class SheetUpdateLambda(
    private val sheet: AttachmentPickerBottomSheet,
    private val op: Int,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (op) {
            0 -> {
                val view = value as View
                sheet.viewModel.setAttachmentTabHeight(view.height)
            }
            else -> {
                val latchPickedAttachments = value as List<*>
                val size = latchPickedAttachments.size
                val badgeView = sheet.latchPickedView
                // With no badge view the count is skipped, but the panels below still switch.
                badgeView?.count = size
                if (latchPickedAttachments.isNotEmpty()) {
                    sheet.hideAttachmentTabs()
                    sheet.showLatchPickedAttachments()
                } else {
                    sheet.hideLatchPickedAttachments()
                    sheet.showAttachmentTabs()
                }
            }
        }
    }
}
