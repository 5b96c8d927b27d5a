/*
 * Supplies one of two camera callbacks by action: 0 returns the activity's main executor, and any
 * other value starts recording through takeVideo and returns Unit, so callers must cast the Any
 * result.
 */
package app.callbacks

import androidx.core.content.ContextCompat
import com.u888.attachmentpicker.ui.view.camera.CameraFragment

class CameraCallbackLambda(
    val fragment: CameraFragment,
    val action: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (action) {
            0 -> {
                // Get main executor
                ContextCompat.getMainExecutor(fragment.requireActivity())
            }
            else -> {
                // Take video
                fragment.takeVideo()
                Unit
            }
        }
    }
}
