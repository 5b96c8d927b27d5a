/*
 * Serves as all three PermissionX callbacks for a CameraActivity, with the int type choosing the
 * behaviour in each. When the user denies a permission, onExplainReason shows a rationale dialog
 * whose title depends on type, and onForwardToSettings offers a dialog that points to the app
 * settings. Once the request ends, onResult either starts video recording (type 2) or asks CameraX
 * for the camera provider and hands it to DualActionRunnable on the activity's camera executor. On
 * denial it only shows a toast listing the denied permissions.
 */
package app.callbacks

import android.util.Log
import android.widget.Toast
import androidx.camera.lifecycle.ProcessCameraProvider
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.ui.extension.tryCatch
import com.u888.attachmentpicker.ui.view.camera.CameraActivity

class CameraActivityPermissionCallback(
    private val activity: CameraActivity,
    private val type: Int
) : ExplainReasonCallback,
    ForwardToSettingsCallback,
    RequestCallback {

    override fun onExplainReason(scope: ExplainScope, deniedList: MutableList<String>) {
        val cxt = activity
        // Type 0 explains with the recording title; every other type uses the camera title.
        when (type) {
            0 -> {
                scope.showRequestReasonDialog(
                    deniedList,
                    cxt.getString(R.string.title_require_record),
                    cxt.getString(R.string.ok),
                    cxt.getString(R.string.cancel)
                )
            }

            else -> {
                scope.showRequestReasonDialog(
                    deniedList,
                    cxt.getString(R.string.title_require_camera),
                    cxt.getString(R.string.ok),
                    cxt.getString(R.string.cancel)
                )
            }
        }
    }

    override fun onForwardToSettings(scope: ForwardScope, deniedList: MutableList<String>) {
        val cxt = activity
        // Both branches pass the same strings, so the settings dialog looks the same whatever the
        // type.
        when (type) {
            1 -> {
                scope.showForwardToSettingsDialog(
                    deniedList,
                    cxt.getString(R.string.title_require_permission),
                    cxt.getString(R.string.goto_settings),
                    cxt.getString(R.string.cancel)
                )
            }

            else -> {
                scope.showForwardToSettingsDialog(
                    deniedList,
                    cxt.getString(R.string.title_require_permission),
                    cxt.getString(R.string.goto_settings),
                    cxt.getString(R.string.cancel)
                )
            }
        }
    }

    override fun onResult(
        allGranted: Boolean,
        grantedList: MutableList<String>,
        deniedList: MutableList<String>
    ) {
        val act = activity
        when (type) {
            2 -> {
                if (allGranted) {
                    // Goes through tryCatch with CameraActivityAction mode 1, whose invoke calls
                    // takeVideo on the activity.
                    tryCatch(CameraActivityAction(activity, 1))
                    Log.i("PermissionX", "${grantedList.size}")
                } else {
                    Toast.makeText(act, "Permission denied: $deniedList", Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                if (allGranted) {
                    // getInstance returns a future, and the listener runs only once the provider
                    // is ready. It runs on the activity's camera executor rather than the main
                    // thread, with DualActionRunnable in mode 0 for the activity.
                    val cameraProviderFuture = ProcessCameraProvider.getInstance(act)
                    cameraProviderFuture.addListener(
                        DualActionRunnable(act, cameraProviderFuture, 0),
                        act.cameraExecutor.value
                    )
                    Log.i("PermissionX", "${grantedList.size}")
                } else {
                    Toast.makeText(act, "Permission denied$deniedList", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
