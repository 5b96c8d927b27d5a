/*
 * Reacts for a FileFragment either to a tap on a file item (op 0) or to a new list of picked URIs
 * (any other op). It returns the item's selection state or Unit.
 */
package app.attachmentpicker.callbacks

import android.net.Uri
import com.u888.attachmentpicker.ui.model.ItemFileModel
import com.u888.attachmentpicker.ui.view.attachment.FileFragment

/*
    Opcodes:
     0:     ItemFileModel
     else:  List<Uri>
 */

class FileSelectionLambda (private val fragment : FileFragment, private val op: Int) : Function1<Any?, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        return when(op) {
            0   -> {
                p1 as ItemFileModel
                val isSelected  : Boolean
                when(p1.name){
                    "Default Item 0"    -> {
                        fragment.actionOpenStorage()

                        isSelected    = true
                    }
                    else                -> {
                        // The view model decides the new pick state for the file's URI and returns
                        // it.
                        isSelected = fragment.viewModel.togglePickStatus(Uri.fromFile(p1.file))
                    }
                }
                fragment.hideKeyboard()
                isSelected
            }
            else-> {
                p1 as List<Uri>
                fragment.apply {
                    // URIs from p1 come before those in systemPickedUris.
                    hostViewModel.setPickedAttachmentUris(p1 + systemPickedUris)
                }
                Unit
            }
        }
    }
}
