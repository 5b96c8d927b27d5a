/*
 * Wraps one BaseDialogFragment step as a no-argument function picked by an integer code, and any
 * code above 4 runs initObserver. Code 3 turns the dialog window full screen with a transparent
 * background and hides the navigation bar. It uses the insets controller from Android R onward and
 * the older system UI flags below that level.
 */
package app.ui.callbacks2

import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.view.p_2
import com.sylalio.banca06.presentation.base.BaseDialogFragment
import kotlin.jvm.internal.Lambda

class DialogFragmentAction(
    private val dialogFragment: BaseDialogFragment,
    private val type: Int
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when(type) {
            0 -> {
                dialogFragment.openFilePicker()
            }
            1 -> {
                dialogFragment.initFilePickerLauncher()
            }
            2 -> {
               // Clearing the binding drops the fragment's reference to its views.
               dialogFragment._binding = null
            }
            3 -> {
                // Nothing happens when the fragment has no dialog or the dialog has no window.
                dialogFragment.dialog?.window?.let { window ->
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    window.setBackgroundDrawableResource(android.R.color.transparent)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        window.decorView.windowInsetsController?.apply {
                            hide(WindowInsets.Type.navigationBars())
                            p_2.B(this)
                        }
                    } else {
                        // Immersive sticky lets a swipe show the bars briefly before they hide
                        // again, and the layout flags draw content behind them.
                        @Suppress("DEPRECATION")
                        window.decorView.systemUiVisibility = (
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    )
                    }
                }

            }
            4 -> {
                dialogFragment.initAction()
            }
            else -> {
                dialogFragment.initObserver()
            }
        }

    }
}
