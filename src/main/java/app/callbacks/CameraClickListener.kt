/*
 * Handles clicks on the camera screen, with type choosing the action: 0 switches lens and rebinds,
 * 1 closes with the saved result, 2 leaves a photo review or closes, 3 toggles flash, and anything
 * else plays or pauses the recorded video. Each branch reads and writes state kept on the
 * activity, such as useBackCamera, photoTaken, flashEnabled and the capture use cases.
 */
package app.callbacks

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.ui.view.camera.CameraActivity

class CameraClickListener(private val activity: CameraActivity, private val type: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        val act = activity
        when (type) {
            0 -> {
                // Toggle camera between front and back
                act.useBackCamera = !act.useBackCamera
                // The flag is flipped before the provider is requested, so any read of
                // useBackCamera in that listener already gets the new value.
                val cameraProviderFuture = ProcessCameraProvider.getInstance(act)
                cameraProviderFuture.addListener(DualActionRunnable(act, cameraProviderFuture, 0), act.cameraExecutor.value)
            }

            1 -> {
                // get() blocks until the provider future completes. The image capture is unbound
                // and both use cases are cleared before any result is set.
                val provider = ProcessCameraProvider.getInstance(act).get()
                provider.unbind(act.imageCapture)
                act.imageCapture = null
                act.videoCapture = null

                val returnIntent = Intent().apply {
                    putExtra("uri", act.savedUri)
                }
                // With no saved uri the caller gets RESULT_CANCELED and resultHandler is not
                // called. Otherwise the uri goes both into the intent extra "uri" and to
                // resultHandler.
                if (act.savedUri == null) {
                    act.setResult(Activity.RESULT_CANCELED)
                } else {
                    act.setResult(Activity.RESULT_OK, returnIntent)
                    act.resultHandler?.onCameraResult(act.savedUri!!)
                }
                act.finish()
            }

            2 -> {
                // A first press while a photo is shown restores the live preview and clears
                // photoTaken, so a second press falls through to finish.
                if (act.photoTaken) {
                    with(act.binding) {
                        imageViewPreview.setImageURI(null)
                        imageViewPreview.setVisibility(View.GONE)
                        previewView.setVisibility(View.VISIBLE)
                        imageCheck.setVisibility(View.GONE)
                        switchCameraButton.setVisibility(View.VISIBLE)
                        playButton.setVisibility(View.GONE)
                        layoutVideo.setVisibility(View.GONE)
                        videoView.setVisibility(View.GONE)
                    }

                    act.previewView?.setVisibility(View.VISIBLE)
                    act.setCameraMode(true)
                    act.photoTaken = false
                } else {
                    act.finish()
                }
            }
            3 -> {
                act.flashEnabled = !act.flashEnabled
                // The flag is read after the flip. From off, a click sets it true, FLASH_MODE_ON
                // and the label Flash On; a null imageCapture just skips the mode change.
                act.imageCapture?.flashMode = if (!act.flashEnabled) ImageCapture.FLASH_MODE_OFF else ImageCapture.FLASH_MODE_ON

                with(act.binding) {
                    flashOption.setText(
                        if (act.flashEnabled) "Flash On" else "Flash Off"
                    )
                }
            }
            else -> {
                if (act.binding.videoView.isPlaying()) {
                    act.binding.videoView.pause()
                    act.binding.playButton.setImageResource(R.drawable.ic_play_arrow)
                } else {
                    with(act.binding) {
                        videoView.start()
                        playButton.setImageResource(R.drawable.ic_pause)
                    }
                }
            }
        }
    }
}
