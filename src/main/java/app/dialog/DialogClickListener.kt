package app.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import android.view.View.OnClickListener

/**
 * Invokes a callback and then dismisses the dialog.
 *
 * @param tag Callback to be invoked on click; may be null in modes 1 and 4.
 * @param dialog [AlertDialog] instance.
 * @param mode Mode indicator.
 *
 * @constructor Creates [DialogClickListener] for the given mode.
 */
class DialogClickListener(
    private val tag: (() -> Unit)?,
    private val dialog: AlertDialog,
    private val mode: Int
) : OnClickListener {

    /**
     * Invokes the callback and dismisses the dialog.
     *
     * @param v The [View] that performed the click.
     */
    override fun onClick(v: View?) {
        // Only modes 1 and 4 skip a null callback. Other modes throw on null before dismiss runs,
        // leaving the dialog open.
        when (mode) {
            0 -> tag!!()
            1 -> tag?.invoke()
            2 -> tag!!()
            3 -> tag!!()
            4 -> tag?.invoke()
            else -> tag!!()
        }
        // Runs after the callback, so the callback sees the dialog still showing.
        dialog.dismiss()
    }
}
