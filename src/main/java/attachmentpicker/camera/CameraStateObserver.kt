/*
 * Logs each CameraX state change. When the camera reaches CLOSED, it clears the view holder's
 * provider future and calls startCamera again.
 */
package attachmentpicker.camera

import android.util.Log
import androidx.camera.core.CameraState
import androidx.lifecycle.Observer
import com.u888.attachmentpicker.ui.view.adapter.viewholder.GalleryAccessibleCameraViewHolder

internal class CameraStateObserver(
    private val viewHolder: GalleryAccessibleCameraViewHolder,
) : Observer<CameraState> {
    override fun onChanged(cameraState: CameraState) {
        // Every state type except CLOSED is only logged.
        if (cameraState.type == CameraState.Type.PENDING_OPEN || cameraState.type == CameraState.Type.OPENING || cameraState.type == CameraState.Type.OPEN || cameraState.type == CameraState.Type.CLOSING) Log.d(
            "CameraState_Ob",
            "State: ${cameraState.type}"
        )
        else if (cameraState.type == CameraState.Type.CLOSED) {
            Log.d("CameraState_Ob", "Closed")
            // This is cleared first, so startCamera finds no old future.
            viewHolder.cameraProviderFuture = null
            viewHolder.startCamera()
        }

        // This runs after either branch, so an error is logged on any state, including CLOSED.
        cameraState.error?.let { error ->
            Log.e("CameraState_Ob_error", "Stream configuration error: ${error.cause?.message}")
        }
    }
}
