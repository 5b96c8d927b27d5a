/*
 * Wraps a no-argument action as a callable object; every mode runs it unchanged.
 */
package app.webview.callbacks

class ActionLambda(
    private val action: () -> Unit,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> action()
            else -> action()
        }
    }

}
