/*
 * Runs one of several deferred callbacks chosen by actionId, casting its two untyped arguments to
 * the types that branch expects. Ids 0 and 1 finish CameraX setup once a camera-provider future is
 * ready. Each stores the provider on its host, builds preview, photo and video use cases, unbinds
 * everything, then binds to the back or front camera. Id 4 forwards a cache removal notification
 * to its listener. The remaining ids update a gallery item's pick indicator before starting an
 * animation callback. A cast throws ClassCastException when the arguments do not match the id.
 */
package app.callbacks

import android.util.Log

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture

import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalNotification
import com.google.common.util.concurrent.ListenableFuture
import com.u888.attachmentpicker.ui.extension.gone
import com.u888.attachmentpicker.ui.view.adapter.viewholder.PickableGalleryItemViewHelper
import com.u888.attachmentpicker.ui.view.camera.CameraActivity
import com.u888.attachmentpicker.ui.view.camera.CameraFragment

/**
 * arg1 and arg2 have no fixed type; their meaning depends on actionId, so callers must pair each
 * id with the matching objects.
 */
class DualActionRunnable(
    val arg1: Any,
    val arg2: Any,
    val actionId: Int,
) : Runnable {
    override fun run() {
        when (actionId) {
            0 -> {
                val activity = arg1 as CameraActivity
                val cameraProviderFuture = arg2 as ListenableFuture<*>
                // get() blocks until the future completes; if the future failed, its exception is
                // thrown here, before the try block, and is not logged.
                activity.cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
                val preview = Preview.Builder().build()
                val previewView = activity.previewView
                // A null previewView passes a null surface provider, leaving the preview with no
                // surface to draw on.
                preview.setSurfaceProvider(previewView?.surfaceProvider)
                // Flash mode is read from flashEnabled once, when this use case is built.
                activity.imageCapture = ImageCapture.Builder()
                    .setFlashMode(if (activity.flashEnabled) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF)
                    .build()
                // The recorder runs its work on the executor held in cameraExecutor.
                val recorder = Recorder.Builder().setExecutor(activity.cameraExecutor.value).build()
                activity.videoCapture = VideoCapture.withOutput(recorder)
                try {
                    // Earlier use cases are unbound first, so switching between back and front
                    // camera does not leave the old binding active.
                    activity.cameraProvider?.unbindAll()
                    val selector = if (activity.useBackCamera) {
                        CameraSelector.DEFAULT_BACK_CAMERA
                    } else {
                        CameraSelector.DEFAULT_FRONT_CAMERA
                    }
                    // The activity itself is the lifecycle owner, so the camera follows its
                    // lifecycle; a null provider makes camera null.
                    activity.camera = activity.cameraProvider?.bindToLifecycle(
                        activity, selector, preview, activity.imageCapture, activity.videoCapture
                    )
                } catch (e: Exception) {
                    // Binding failures, such as no camera matching the selector, are only logged;
                    // because the assignment never completes, camera keeps its previous value.
                    Log.e("CameraFragment", "Use case binding failed", e)
                }
            }

            // Same sequence as id 0 for a fragment, but bound to the fragment's view lifecycle, so
            // the camera stops with the view even if the fragment instance survives.
            1 -> {
                val fragment = arg1 as CameraFragment
                val cameraProviderFuture = arg2 as ListenableFuture<*>
                fragment.cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
                val preview = Preview.Builder().build()
                val previewView = fragment.previewView
                preview.setSurfaceProvider(previewView?.surfaceProvider)
                // Here the flash mode follows isCapturing.
                fragment.imageCapture = ImageCapture.Builder()
                    .setFlashMode(if (fragment.isCapturing) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF)
                    .build()
                val recorder = Recorder.Builder().setExecutor(fragment.cameraExecutor.value).build()
                fragment.videoCapture = VideoCapture.withOutput(recorder)
                try {
                    fragment.cameraProvider?.unbindAll()
                    val provider = fragment.cameraProvider
                    // Binding happens only when a provider exists; otherwise camera is set to null
                    // explicitly.
                    fragment.camera = if (provider != null) {
                        // Reading viewLifecycleOwner throws IllegalStateException when the
                        // fragment has no view, which the catch below logs.
                        val viewLifecycleOwner = fragment.viewLifecycleOwner
                        val selector = if (fragment.isBackCamera) {
                            CameraSelector.DEFAULT_BACK_CAMERA
                        } else {
                            CameraSelector.DEFAULT_FRONT_CAMERA
                        }
                        provider.bindToLifecycle(
                            viewLifecycleOwner, selector, preview, fragment.imageCapture, fragment.videoCapture
                        )
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    Log.e("CameraFragment", "Use case binding failed", e)
                }
            }

            // Forwards a cache eviction to its listener; the unchecked casts do not verify key or
            // value types.
            4 -> {
                (arg1 as RemovalListener<Any, Any>).onRemoval(
                    arg2 as RemovalNotification<Any, Any>
                )
            }

            // Id 25 marks the item as picked by swapping the status icon, then plays the scale
            // animation.
            25 -> {
                val helper = arg1 as PickableGalleryItemViewHelper
                val startScaleToOriginalAnim = arg2 as () -> Unit
                helper.pickingStatusView.setImageResource(helper.pickedStatusIcon)
                startScaleToOriginalAnim.invoke()
            }

            else -> {
                // Any other id marks the item as unpicked and also hides the pick-order view
                // before the animation.
                val helper = arg1 as PickableGalleryItemViewHelper
                val startScaleToOriginalAnim = arg2 as () -> Unit
                helper.pickingStatusView.setImageResource(helper.unpickedStatusIcon)
                helper.pickedOrderView.gone()
                startScaleToOriginalAnim.invoke()
            }
        }
    }
}
