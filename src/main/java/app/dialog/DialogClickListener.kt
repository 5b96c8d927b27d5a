package app.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import android.view.View.OnClickListener

/**
 * Invokes a callback and then dismisses the dialog.
 *
 * @param callback Callback to be invoked on click; may be null in modes 1 and 4.
 * @param dialog [AlertDialog] instance.
 * @param mode Mode indicator.
 *
 * @constructor Creates [DialogClickListener] for the given mode.
 */
class DialogClickListener(
    private val callback: (() -> Unit)?,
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
            0 -> callback!!()
            1 -> callback?.invoke()
            2 -> callback!!()
            3 -> callback!!()
            4 -> callback?.invoke()
            else -> callback!!()
        }
        // Runs after the callback, so the callback sees the dialog still showing.
        dialog.dismiss()
    }
}
