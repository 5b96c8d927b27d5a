package app.insets

import com.dev.core.ui.BaseWebViewFragment

/**
 * Calls BaseWebViewFragment methods.
 *
 * @param fragment The instance of BaseWebViewFragment.
 * @param mode Mode indicator (0-2).
 *
 * @constructor Creates [WebViewFilePickerAction] for the given mode.
 */
class WebViewFilePickerAction(
    private val fragment: BaseWebViewFragment,
    private val mode: Int
) : Function0<Unit> {

    /**
     * Calls the BaseWebViewFragment method selected by the mode.
     */
    override fun invoke() {
        when (mode) {
            0 -> fragment.openFilePicker()
            1 -> fragment.popFragment()
            else -> {
                // Any mode besides 0 and 1 answers the pending callback with null, then clears it,
                // so that callback never receives a second value.
                if (fragment.filePathCallback != null) {
                    fragment.filePathCallback?.onReceiveValue(null)
                    fragment.filePathCallback = null
                }
            }
        }
    }
}
