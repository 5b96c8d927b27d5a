/*
 * Key listener that makes the dialog's Back key move back through WebView history before it closes
 * the dialog.
 */
package callbacks

import android.content.DialogInterface
import android.view.KeyEvent
import com.sylalio.banca06.presentation.MDialogFragment

/**
 * Back key of MDialogFragment's dialog: goes back in the dialog's WebView while it can, else
 * dismisses the dialog.
 */
class DialogKeyListener(private val fragment: MDialogFragment) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Other keys return false, so the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        // Acting only on ACTION_UP runs this once per press, and returning true for both down and
        // up keeps the system from also handling Back.
        if (event?.action == KeyEvent.ACTION_UP) {
            if (fragment.webView?.canGoBack() == true) fragment.webView?.goBack() else fragment.dismiss()
        }
        return true
    }
}
