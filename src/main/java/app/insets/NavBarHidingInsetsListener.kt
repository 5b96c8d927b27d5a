package app.insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Insets listener that hides the system navigation bar before applying the insets.
 *
 * @param windowInsetsController Instance of [WindowInsetsControllerCompat].
 * @param mode Mode indicator (0-4).
 *
 * @constructor Creates [NavBarHidingInsetsListener] for the given mode.
 */
class NavBarHidingInsetsListener(
    private val windowInsetsController: WindowInsetsControllerCompat,
    private val mode: Int
) : OnApplyWindowInsetsListener {

    /**
     * Hides the system navigation bar and applies the insets to the view.
     *
     * @param v The [View] to which the insets are applied.
     * @param insets The [WindowInsetsCompat] instance.
     * @return The updated [WindowInsetsCompat].
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        when (mode) {
            // Every mode, including values outside 0-4, ends the same way: request the navigation
            // bar hidden, then return the view's default handling of the unchanged insets.
            0 -> {
                // hide() runs on each insets dispatch, so a bar shown again later is hidden once
                // more on the next dispatch.
                windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
                ViewCompat.onApplyWindowInsets(v, insets)
            }
            1 -> {
                windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
                ViewCompat.onApplyWindowInsets(v, insets)
            }
            2 -> {
                windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
                ViewCompat.onApplyWindowInsets(v, insets)
            }
            3 -> {
                windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
                ViewCompat.onApplyWindowInsets(v, insets)
            }
            else -> {
                windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
                ViewCompat.onApplyWindowInsets(v, insets)
            }
        }
}
