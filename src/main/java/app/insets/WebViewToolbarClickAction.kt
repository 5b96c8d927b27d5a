package app.insets

import android.view.View
import com.dev.core.ui.BaseWebViewFragment

/**
 * Executes BaseWebViewFragment toolbar click handlers.
 *
 * @param fragment The instance of BaseWebViewFragment.
 * @param mode Mode indicator (0, 1, 2, or 3).
 *
 * @constructor Creates [WebViewToolbarClickAction] for the given mode.
 */
class WebViewToolbarClickAction(
    private val fragment: BaseWebViewFragment,
    private val mode: Int
) : Function1<View, Unit> {

    /**
     * Executes the BaseWebViewFragment toolbar click handler selected by the mode.
     *
     * @param it The [View] that performed the click.
     */
    override fun invoke(it: View) {
        // Modes 2 and up need the WebView, and a click does nothing while it is null. Every mode
        // other than 0, 1 and 2 reloads.
        when (mode) {
            0 -> fragment.handleHomeAction()
            1 -> fragment.handleGoBackAction()
            2 -> fragment.webView?.let { fragment.goForwardIfPossible(it) }
            else -> fragment.webView?.reload()
        }
    }
}
