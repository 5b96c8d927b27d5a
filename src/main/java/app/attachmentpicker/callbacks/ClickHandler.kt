/*
 * Routes a view click to one of several targets chosen by op. Case 0 toggles a search field on a
 * FileFragment, showing it with the soft keyboard or hiding it. Cases 1, 2 and all other values
 * hand the click to a callback, a date picker or a bottom sheet. The target is stored untyped, so
 * the caller must pair each op with the matching target type, or the cast in onClick throws
 * ClassCastException.
 */
package app.attachmentpicker.callbacks

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.sylalio.banca06.dagger.custom.invokeClickCallback
import com.google.android.material.datepicker.MaterialDatePicker
import com.u888.attachmentpicker.ui.extension.fadeIn
import com.u888.attachmentpicker.ui.extension.fadeOut
import com.u888.attachmentpicker.ui.view.AttachmentPickerBottomSheet
import com.u888.attachmentpicker.ui.view.attachment.FileFragment

/*
    Opcodes:
     0:     FileFragment: toggles the search view
     1:     ()->Unit
     2:     MaterialDatePicker<*>
     else:  AttachmentPickerBottomSheet
 */

class ClickHandler(private val target: Any, private val op: Int) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when(this.op) {
            0   -> {
                val fragment = target as FileFragment
                // The flag flips on every click, so alternate clicks open and close the search
                // field.
                fragment.hasPendingLoad = !fragment.hasPendingLoad;
                if (fragment.hasPendingLoad) {
                    fragment.viewBinding.inputSearch.fadeIn(); fragment.viewBinding.viewSpacing.fadeOut()
                    val searchView: View = fragment.viewBinding.inputSearch
                    fragment.apply { isLoading = true ; keyboardVisible = true }
                    // Focus is requested before showSoftInput because the input method manager
                    // only shows the keyboard for a view that can take input.
                    searchView.requestFocus()
                    (searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT)
                }
                else {
                    fragment.viewBinding.inputSearch.fadeOut(); fragment.viewBinding.viewSpacing.fadeIn()
                    fragment.hideKeyboard()
                }
            }
            1   -> invokeClickCallback(target as Function0<Unit>, v)
            2   -> MaterialDatePicker.b(target as MaterialDatePicker<*>, v)
            else-> AttachmentPickerBottomSheet.deliverPickedAttachments(target as AttachmentPickerBottomSheet)
        }
    }
}
