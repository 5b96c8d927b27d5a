package app.callbacks

import androidx.core.content.ContextCompat
import com.u888.attachmentpicker.ui.view.camera.CameraActivity

// Either returns the main executor or starts video recording for CameraActivity
class CameraActivityAction(private val activity: CameraActivity, private val type: Int) : () -> Any {
    /**
     * Type 0 returns the main-thread executor. Any other type starts recording and returns Unit.
     */
    override fun invoke(): Any {
        return when(type) {
            0 -> ContextCompat.getMainExecutor(activity)
            else -> {
                activity.takeVideo()
                Unit
            }
        }
    }
}
