/*
 * Fragment counterpart of the activity permission callback: one object answers PermissionX's
 * explain, forward-to-settings and result callbacks for a CameraFragment, branching on type.
 * Dialog strings come from the fragment's resources, so it must be attached when these run. After
 * all permissions are granted, type 2 runs CameraCallbackLambda mode 1 through tryCatch. Other
 * types wait for the CameraX provider and hand it to DualActionRunnable mode 1 on the fragment's
 * camera executor.
 */
package app.callbacks

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.fragment.app.Fragment
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.ui.extension.tryCatch
import com.u888.attachmentpicker.ui.view.camera.CameraFragment

class CameraFragmentPermissionCallback(
    private val fragment: CameraFragment,
    private val type: Int
) : ExplainReasonCallback,
    ForwardToSettingsCallback,
    RequestCallback {

    override fun onExplainReason(scope: ExplainScope, deniedList: MutableList<String>) {
        val frag: Fragment = fragment
        // Type 0 uses the recording title for its rationale; any other type uses the camera title.
        when(type) {
            0 -> {
                scope.showRequestReasonDialog(
                    deniedList,
                    frag.getString(R.string.title_require_record),
                    frag.getString(R.string.ok),
                    frag.getString(R.string.cancel)
                )
            }
            else -> {
                scope.showRequestReasonDialog(
                    deniedList,
                    frag.getString(R.string.title_require_camera),
                    frag.getString(R.string.ok),
                    frag.getString(R.string.cancel)
                )
            }
        }
    }

    override fun onForwardToSettings(scope: ForwardScope, deniedList: MutableList<String>) {
        val frag: Fragment = fragment
        // Both branches build the identical settings dialog, so type makes no visible difference
        // here.
        when(type) {
            1 -> {
                scope.showForwardToSettingsDialog(
                    deniedList,
                    frag.getString(R.string.title_require_permission),
                    frag.getString(R.string.goto_settings),
                    frag.getString(R.string.cancel)
                )
            }
            else -> {
                scope.showForwardToSettingsDialog(
                    deniedList,
                    frag.getString(R.string.title_require_permission),
                    frag.getString(R.string.goto_settings),
                    frag.getString(R.string.cancel)
                )
            }
        }
    }

    override fun onResult(
        allGranted: Boolean,
        grantedList: MutableList<String>,
        deniedList: MutableList<String>
    ) {
        val frag = fragment
        when(type) {
            2 -> {
                if (allGranted) {
                    tryCatch(CameraCallbackLambda(frag, 1))
                    Log.i("PermissionX", "${grantedList.size}")
                } else {
                    // requireContext needs the fragment to be attached when the result arrives; it
                    // throws otherwise.
                    Toast.makeText(frag.requireContext(), "Permission denied: $deniedList", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                if (allGranted) {
                    // Inside with(ProcessCameraProvider), getInstance resolves to its companion
                    // factory. The fragment is passed with mode 1, where the activity path passes
                    // mode 0.
                    with(ProcessCameraProvider) {
                        val context: Context = frag.requireContext()
                        val future = getInstance(context)
                        future.addListener(DualActionRunnable(frag, future, 1), frag.cameraExecutor.value)
                    }
                    // Logs the number of granted permissions under the PermissionX tag.
                    Log.i("PermissionX", "${grantedList.size}")
                } else {
                    Toast.makeText(frag.requireContext(), "Permission denied$deniedList", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
