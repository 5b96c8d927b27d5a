/*
 * Handles the CameraX photo-save result: a failure is only logged, while a success marks
 * photoSaved and shows the saved image.
 */
package com.u888.attachmentpicker.ui.view.camera

import android.util.Log

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException

class TakePhotoCallback(private val fragment: CameraFragment) : ImageCapture.OnImageSavedCallback {
    override fun onError(exc: ImageCaptureException) {
        Log.e("CameraFragment", "Photo capture failed: ${exc.message}", exc)

    }

    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
        Log.i("onImageSaved", "Photo capture succeeded")
        fragment.photoSaved = true

        // A null savedUri leaves photoSaved true but stores no URI and shows nothing.
        output.savedUri?.let { uri ->
            fragment.savedUri = uri
            fragment.displayCapturedImage(uri)
        }
    }
}
