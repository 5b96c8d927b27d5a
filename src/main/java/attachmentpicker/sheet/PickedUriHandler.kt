/*
 * Sends a picked Uri as a one-element array to the sheet's result handler, if one is set, then
 * calls onDismiss on the sheet's dialog.
 */
package attachmentpicker.sheet

import android.net.Uri
import com.u888.attachmentpicker.ui.view.AttachmentPickerBottomSheet

class PickedUriHandler(
    private val bottomSheet: AttachmentPickerBottomSheet,
) : (Uri) -> Unit {
    override fun invoke(picked: Uri) {
        bottomSheet.resultHandler?.onAttachmentPickingResult(arrayOf(picked))
        bottomSheet.onDismiss(bottomSheet.requireDialog())
    }
}
