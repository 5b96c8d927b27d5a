/*
 * Resets the capture button's background and stops the current recording, if any, returning Unit
 * to satisfy the () -> Any function type.
 */
package app.callbacks

import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.ui.view.camera.CameraActivity

// Lambda to stop recording video in CameraActivity
class StopRecordingTask(private val activity: CameraActivity) : () -> Any {
    override fun invoke(): Any {
        activity.binding.captureButton.setBackgroundResource(R.drawable.button_selector)
        activity.recording?.stop()
        return Unit
    }
}
