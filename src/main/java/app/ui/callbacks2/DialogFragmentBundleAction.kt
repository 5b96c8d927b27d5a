/*
 * Passes a saved Bundle to one BaseDialogFragment step chosen by code: 0 saves state, 1 builds the
 * view, and any other code restores the view.
 */
package app.ui.callbacks2

import android.os.Bundle
import com.sylalio.banca06.presentation.base.BaseDialogFragment
import kotlin.jvm.internal.Lambda

class DialogFragmentBundleAction(
    private val dialogFragment: BaseDialogFragment,
    private val bundle: Bundle,
    private val type: Int
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when(type) {
            0 -> {
                dialogFragment.onSaveState(bundle)
            }
            1 -> {
                dialogFragment.initView(bundle)
            }
            else -> {
                dialogFragment.onViewRestored(bundle)
            }
        }
    }
}
