/*
 * Detects the soft keyboard opening and closing on each global layout pass and updates keyboard
 * state on one of four screens chosen by op. Each case measures the visible window frame of the
 * target's decor view and takes the root view height minus the frame bottom as the keyboard
 * height. More than 15% of the root height counts as an open keyboard. State changes only on a
 * transition, guarded by the target's keyboard flag, so repeated layout passes with the keyboard
 * unchanged do nothing. The file-list case sets loading and keyboard flags; the others hide a
 * bottom view while the keyboard is open.
 */
package app.attachmentpicker.callbacks

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import com.sylalio.banca06.presentation.MDialogFragment
import com.sylalio.banca06.presentation.MainActivity
import com.dev.core.ui.BaseWebViewFragment
import com.dev.core.utils.logDebug
import com.u888.attachmentpicker.ui.extension.gone
import com.u888.attachmentpicker.ui.extension.visible
import com.u888.attachmentpicker.ui.view.attachment.FileFragment

// Cases:
//   0 -> FileFragment
//   1 -> BaseWebViewFragment
//   2 -> MDialogFragment
//   else -> MainActivity

class KeypadLayoutListener(private val target: Any, private val op: Int) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (op) {
            0 -> {
                val fragment = target as FileFragment
                val r = Rect()
                fragment.decorView?.getWindowVisibleDisplayFrame(r)
                // Without a decor view the height is 0 and r stays empty, so keypadHeight is 0 and
                // the closed branch runs.
                val screenHeight = fragment.decorView?.rootView?.height ?: 0

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                val keypadHeight = screenHeight - r.bottom
                Log.d(fragment.tag, "keypadHeight = $keypadHeight")
                // Example: with a 2000 px root the limit is 300. A frame bottom of 1200 gives 800
                // and counts as open, while a bottom of 1900 left by a navigation bar gives 100
                // and counts as closed.
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    if (!fragment.keyboardVisible) {
                        fragment.apply {
                            keyboardVisible = true
                            // isLoading follows the keyboard here: it is set while the keyboard is
                            // open and cleared when it closes.
                            isLoading = true
                        }
                    }
                } else {
                    if (fragment.keyboardVisible) {
                        fragment.apply {
                            keyboardVisible = false
                            isLoading = false
                        }
                    }
                }
            }
            1 -> {
                val fragment = target as BaseWebViewFragment
                val r = Rect()
                fragment.decorView?.getWindowVisibleDisplayFrame(r)

                // This case requires decorView to be non-null when layout fires; a null value
                // throws NullPointerException.
                val screenHeight = fragment.decorView!!.rootView.height
                val keypadHeight = screenHeight - r.bottom
                logDebug(fragment.TAG, "keypadHeight = $keypadHeight")
                if(keypadHeight > screenHeight * 0.15) { // Keypad is opened.
                    if(!fragment.isKeyboardVisible) {
                        fragment.isKeyboardVisible = true
                        fragment.bottomView?.gone()
                    }
                } else {
                    if(fragment.isKeyboardVisible) {
                        fragment.isKeyboardVisible = false
                        // The bottom layout comes back only if showBottom allows it, so
                        // closing the keypad never forces it visible.
                        if (fragment.showBottom) {
                            fragment.bottomView?.visible()
                        }
                    }
                }
            }
            2 -> {
                val fragment = target as MDialogFragment
                val r = Rect()
                fragment.decorView?.getWindowVisibleDisplayFrame(r)
                val screenHeight = fragment.decorView?.rootView?.height ?: 0
                val keypadHeight = screenHeight - r.bottom
                Log.d(fragment.logTag, "keypadHeight = $keypadHeight")
                if(keypadHeight > screenHeight * 0.15) { // Keypad is opened.
                    if(!fragment.isKeypadOpen) {
                        fragment.isKeypadOpen = true
                        // This follows the same rule as case 1, but sets View.GONE directly and
                        // tracks the isKeypadOpen flag.
                        fragment.bottomView?.visibility = View.GONE
                    }
                } else {
                    if(fragment.isKeypadOpen) {
                        fragment.isKeypadOpen = false
                        if (fragment.showBottom) {
                            fragment.bottomView?.visibility = View.VISIBLE
                        }
                    }
                }
            }
            else -> {
                // Any op other than 0 to 2 lands here, so the target must be a MainActivity or the
                // cast throws.
                val activity = target as MainActivity
                val r = Rect()
                activity.decorView?.getWindowVisibleDisplayFrame(r)
                // As in case 1, decorView must be non-null here.
                val screenHeight = activity.decorView!!.rootView.height
                val keypadHeight = screenHeight - r.bottom
                Log.d(activity.tag, "keypadHeight = $keypadHeight")
                if(keypadHeight > screenHeight * 0.15) { // Keypad is opened.
                    if(!activity.isKeyboardVisible) {
                        activity.isKeyboardVisible = true
                        activity.bottomView?.visibility = View.GONE
                    }
                } else {
                    if(activity.isKeyboardVisible) {
                        activity.isKeyboardVisible = false
                        // Here visibility on close is gated by the static
                        // MainActivity.showBottom, not by a flag on this instance.
                        if (MainActivity.showBottom) {
                            activity.bottomView?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
