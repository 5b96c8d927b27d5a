/*
 * Runs one deferred action, selected by actionId, on a single untyped argument that is cast per
 * id. Ids 0 and 1 ask a camera activity or fragment for the audio recording permission. They do so
 * only once at least 500 ms have passed since that host's recorded start time, and then mark the
 * request as made. Other ids invoke a plain callback, advance a loading indicator, notify CameraX
 * state-registry listeners or hide a view. The fallback binds a back-camera preview for a gallery
 * camera cell and observes its camera state.
 */
package app.callbacks

import android.util.Log

import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.impl.CameraStateRegistry

import attachmentpicker.camera.CameraStateObserver

import com.dev.core.common.loading.LoadingIndicatorView
import com.permissionx.guolindev.PermissionX
import com.u888.attachmentpicker.ui.extension.gone
import com.u888.attachmentpicker.ui.view.adapter.viewholder.GalleryAccessibleCameraViewHolder
import com.u888.attachmentpicker.ui.view.camera.CameraActivity
import com.u888.attachmentpicker.ui.view.camera.CameraFragment
import com.u888.attachmentpicker.ui.view.widget.LatchPickedAttachmentsView

class MultiActionRunnable(
    val arg: Any,
    val actionId: Int
) : Runnable {
    override fun run() {
        when(actionId) {
            0 -> {
                val activity = arg as CameraActivity
                // The 500 ms guard skips the request when it fires too soon. For example, a
                // startTime of 1000 and a current time of 1400 give 400, so nothing happens and
                // the flag stays unchanged.
                if (System.currentTimeMillis() - activity.startTime >= 500L) {
                    // Each permission stage gets its own callback instance, told apart by the
                    // number passed as the second argument.
                    PermissionX.init(activity).permissions("android.permission.RECORD_AUDIO")
                        .onExplainRequestReason(CameraActivityPermissionCallback(activity, 0))
                        .onForwardToSettings(CameraActivityPermissionCallback(activity, 1))
                        .request(CameraActivityPermissionCallback(activity, 2))
                    // The flag is set as soon as the request starts, before the user answers.
                    activity.isAudioPermissionRequested = true
                }
            }

            1 -> {
                val fragment = arg as CameraFragment
                // Same 500 ms check, measured from recordStartTime.
                if (System.currentTimeMillis() - fragment.recordStartTime >= 500L) {
                    PermissionX.init(fragment).permissions("android.permission.RECORD_AUDIO")
                        .onExplainRequestReason(CameraFragmentPermissionCallback(fragment, 0))
                        .onForwardToSettings(CameraFragmentPermissionCallback(fragment, 1))
                        .request(CameraFragmentPermissionCallback(fragment, 2))
                    fragment.isAudioPermissionRequested = true
                }
            }

            // Ids 2 and 26 behave identically, invoking the argument as a no-argument lambda.
            2 -> {
                (arg as () -> Unit).invoke()
            }

            3 -> {
                (arg as LoadingIndicatorView).tick()
            }

            // Calls the CameraX registry listener directly, on the thread running this Runnable.
            7 -> {
                (arg as CameraStateRegistry.OnOpenAvailableListener).onOpenAvailable()
            }

            8 -> {
                (arg as CameraStateRegistry.OnConfigureAvailableListener).onConfigureAvailable()
            }

            26 -> {
                (arg as () -> Unit).invoke()
            }

            28 -> {
                (arg as LatchPickedAttachmentsView).gone()
            }

            else -> {
                // Fallback for every unlisted id: binds a back-camera preview into the holder's
                // camera view.
                val holder = arg as GalleryAccessibleCameraViewHolder
                // get() blocks until the provider is ready. A null future leaves provider null, so
                // unbind and bind are skipped and the method returns at the cameraInfo check.
                val provider = holder.cameraProviderFuture?.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(
                    holder.viewBinding.cameraView.surfaceProvider
                )
                // If unbinding fails, the method logs the error and returns without binding.
                try {
                    provider?.unbindAll()
                } catch (e: Exception) {
                    Log.e("Camera", "Use case binding failed", e)
                    return
                }
                val lifecycleOwner = holder.lifecycleOwner
                try {
                    val camera = provider?.bindToLifecycle(
                        lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview
                    )
                    // Without a bound camera there is no state to observe, so the method stops
                    // here.
                    val cameraInfo = camera?.cameraInfo ?: return
                    val cameraState = cameraInfo.cameraState
                    // Replaces any observer left from an earlier binding
                    val previousObserver = holder.cameraStateObserver
                    if (previousObserver != null) {
                        cameraState.removeObserver(previousObserver)
                    }
                    val observer = CameraStateObserver(holder)
                    holder.cameraStateObserver = observer
                    // Because observe ties the observer to lifecycleOwner, it is also removed when
                    // that owner is destroyed.
                    cameraState.observe(lifecycleOwner, observer)
                } catch (e: Exception) {
                    Log.e("Camera", "Use case binding failed", e)
                }
            }
        }
    }

    /**
     * Lambda-only constructor; id 26 routes the lambda to the invoke branch.
     */
    constructor(callback: () -> Unit) : this(callback, 26)
}
