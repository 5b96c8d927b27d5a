/*
 * Lets a dialog button answer a page's JsResult later; a mode other than 2 or 3, or a null result,
 * leaves it unanswered.
 */
package app.webview.callbacks

import android.webkit.JsResult

/**
 * Answers a page's pending JavaScript alert: mode 2 confirms it, mode 3 cancels it.
 */
class JsResultAction(
    private val result: JsResult?,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            2 -> result?.confirm()
            3 -> result?.cancel()
        }
    }
}
