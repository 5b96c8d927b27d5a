/*
 * Runs one BaseXActivity setup step, picked by operation, as a no-argument function.
 */
package app.task

import com.u888.attachmentpicker.ui.base.BaseXActivity
import com.u888.attachmentpicker.ui.extension.reflectViewBinding

class ActivityLambda(
    private val activity: BaseXActivity,
    private val operation: Int
) : () -> Unit {
    override fun invoke() {
        when (operation) {
            // Assigns the reflected binding before setContentView, which then reads binding.root.
            0 -> { activity._binding = activity.reflectViewBinding(); activity.setContentView(activity.binding.root) }
            1 -> { activity.initView() }
            else -> { activity.initAction() }
        }
    }
}
