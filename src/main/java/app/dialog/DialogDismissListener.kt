package app.dialog

import android.view.View
import android.view.View.OnClickListener
import androidx.appcompat.app.AlertDialog

/**
 * Dismisses the dialog on click.
 *
 * @param dialog [AlertDialog] instance to dismiss.
 * @param mode Mode indicator (0 to 1).
 *
 * @constructor Creates [DialogDismissListener] for the given mode.
 */
class DialogDismissListener(
    private val dialog: AlertDialog,
    private val mode: Int
) : OnClickListener {

    /**
     * Dismisses the dialog.
     *
     * @param v The [View] that performed the click.
     */
    override fun onClick(v: View?) {
        // Both branches dismiss, so a click closes the dialog for any mode, including values
        // outside 0 and 1.
        when (mode) {
            0 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
