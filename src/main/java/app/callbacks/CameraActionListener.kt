/*
 * Handles the camera screen's buttons for a CameraFragment, with action choosing which button.
 * Action 0 switches lens, 1 finishes and returns the saved URI, 2 leaves the photo preview or
 * closes the screen, 3 toggles flash, and any other value plays or pauses the recorded video.
 * Every state read and written here lives on the fragment: isBackCamera, imageCapture,
 * videoCapture, savedUri, photoSaved, isCapturing and the binding views. The listener itself keeps
 * nothing besides its fragment and action.
 */
package app.callbacks

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.ui.view.camera.CameraFragment

class CameraActionListener(
    val fragment: CameraFragment,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Flip the lens flag and rebind the camera
                fragment.isBackCamera = !fragment.isBackCamera
                val context = fragment.requireContext()
                // getInstance returns a future; DualActionRunnable with action 1 runs only once it
                // completes, on the fragment's camera executor.
                val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
                val listener = DualActionRunnable(fragment, cameraProviderFuture, 1)
                cameraProviderFuture.addListener(listener, fragment.cameraExecutor.value)
            }
            1 -> {
                // Done button - finish capture with result
                val cameraProviderFuture = ProcessCameraProvider.getInstance(fragment.requireContext())
                // get() waits until the provider future completes, and only imageCapture is
                // unbound before both use cases are cleared.
                val cameraProvider = cameraProviderFuture.get()
                cameraProvider.unbind(fragment.imageCapture)
                fragment.imageCapture = null
                fragment.videoCapture = null
                val intent = Intent()
                intent.putExtra("uri", fragment.savedUri)
                // The activity result is OK only when a URI was saved, and a resultHandler, when
                // set, also receives that URI; otherwise the result is CANCELED.
                if (fragment.savedUri != null) {
                    fragment.requireActivity().setResult(Activity.RESULT_OK, intent)

                    val resultHandler = fragment.resultHandler
                    val savedUri = fragment.savedUri
                    if (resultHandler != null) {
                        resultHandler.onCameraResult(savedUri!!)
                    }
                } else {
                    fragment.requireActivity().setResult(Activity.RESULT_CANCELED)
                }
                // The fragment is dismissed on both paths, after the result has been set.
                fragment.dismiss()
            }
            2 -> {
                // Back/Close button
                val photoSaved = fragment.photoSaved
                // When photoSaved is true a captured item is on screen, so back returns to the
                // live preview instead of closing.
                if (photoSaved) {
                    // Reset to camera preview from photo preview
                    fragment.binding.imageViewPreview.setImageURI(null)
                    fragment.binding.imageViewPreview.visibility = View.GONE
                    fragment.binding.previewView.visibility = View.VISIBLE
                    fragment.binding.imageCheck.visibility = View.GONE
                    fragment.binding.switchCameraButton.visibility = View.VISIBLE
                    fragment.binding.playButton.visibility = View.GONE
                    fragment.binding.layoutVideo.visibility = View.GONE
                    fragment.binding.videoView.visibility = View.GONE

                    fragment.previewView?.visibility = View.VISIBLE
                    fragment.updateCameraControls(true)

                    // Clearing the flag makes the next back press dismiss the fragment.
                    fragment.photoSaved = false
                } else {
                    fragment.dismiss()
                }
            }
            3 -> {
                // Flash toggle
                val capturing = fragment.isCapturing
                // isCapturing serves as the flash flag. From false, one press sets FLASH_MODE_ON
                // and the label to Flash On; a second press turns both off. If imageCapture is
                // null, only the flag and the label change.
                fragment.isCapturing = !capturing
                fragment.imageCapture?.flashMode = if (capturing) ImageCapture.FLASH_MODE_OFF else ImageCapture.FLASH_MODE_ON
                fragment.binding.flashOption.text = if (fragment.isCapturing) "Flash On" else "Flash Off"
            }
            else -> {
                // Play/pause the recorded video
                if (fragment.binding.videoView.isPlaying) {
                    fragment.binding.videoView.pause()
                    fragment.binding.playButton.setImageResource(R.drawable.ic_play_arrow)
                } else {
                    fragment.binding.videoView.start()
                    fragment.binding.playButton.setImageResource(R.drawable.ic_pause)
                }
            }
        }
    }
}
