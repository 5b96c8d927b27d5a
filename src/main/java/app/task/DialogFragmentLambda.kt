/*
 * Runs one BaseDialogFragment step chosen by operation: clearing the binding, sizing the dialog
 * window, or calling initAction, with any code above 2 calling initObserver.
 */
package app.task

import android.content.Context
import android.view.Window
import android.view.WindowManager
import com.u888.attachmentpicker.ui.base.BaseDialogFragment
import com.u888.attachmentpicker.ui.extension.getAvailableDisplayWidth

class DialogFragmentLambda(
    private val fragment: BaseDialogFragment,
    private val operation: Int
) : () -> Unit {
    override fun invoke() {
        when (operation) {
            0 -> { fragment.binding = null }
            1 -> {
                // Returns without sizing when the fragment has no dialog or window.
                val window: Window = fragment.dialog?.window ?: return
                val context: Context = window.context
                // Leaves horizontalMargin free on both sides, so a display width of 1080 with
                // margin 48 gives a width of 984.
                window.setLayout(context.getAvailableDisplayWidth() - 2 * fragment.horizontalMargin, WindowManager.LayoutParams.WRAP_CONTENT)
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }
            2 -> { fragment.initAction() }
            else -> { fragment.initObserver() }
        }
    }
}
