/*
 * A dialog button runs this callback to settle the dialog's pending WebView file request; modes
 * other than 0 do nothing.
 */
package app.webview.callbacks

import com.sylalio.banca06.presentation.MDialogFragment

/**
 * MDialogFragment's counterpart of MainActivityAction mode 0: a pending file chooser is answered
 * with null and cleared before a new one is stored.
 */
class FileChooserAction(
    private val fragment: MDialogFragment,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // Answering null tells the page that no file was chosen, and nulling the field
                // keeps the same callback from being answered twice.
                fragment.filePathCallback?.onReceiveValue(null)
                fragment.filePathCallback = null
            }
        }
    }
}
