/*
 * Resets the capture button background, then stops the fragment's active recording; with no
 * recording, only the background changes.
 */
package app.callbacks

import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.ui.view.camera.CameraFragment

class StopRecordingLambda(
    val fragment: CameraFragment,
) : () -> Unit {
    override fun invoke() {
        // Update button UI
        fragment.binding.captureButton.setBackgroundResource(R.drawable.button_selector)

        // Stop recording
        fragment.activeRecording?.stop()
    }
}
