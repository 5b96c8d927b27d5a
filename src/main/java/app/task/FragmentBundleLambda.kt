/*
 * Forwards its Bundle to one BaseDialogFragment hook picked by operation: 0 calls onSaveState, 1
 * calls initView, and any other value calls onViewRestored.
 */
package app.task

import android.os.Bundle
import com.u888.attachmentpicker.ui.base.BaseDialogFragment

class FragmentBundleLambda(
    private val fragment: BaseDialogFragment,
    private val bundle: Bundle,
    private val operation: Int
) : () -> Unit {
    override fun invoke() {
        when (operation) {
            0 -> { fragment.onSaveState(bundle) }
            1 -> { fragment.initView(bundle) }
            else -> { fragment.onViewRestored(bundle) }
        }
    }
}
