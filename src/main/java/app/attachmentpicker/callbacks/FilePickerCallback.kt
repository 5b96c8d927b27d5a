/*
 * Handles the results of system file picking and of a storage permission request for a
 * FileFragment. For activity results, op selects how the result is read. With 0 it is a list of
 * URIs. With any other value it is an ActivityResult whose Intent carries either several URIs in
 * clip data or one in its data field. Both paths store the system-picked URIs on the fragment, add
 * file URIs for items already picked in the fragment's adapter, and push the deduplicated union to
 * the host view model. The permission callbacks show reason and settings dialogs, and on a full
 * grant they reload the file list.
 */
package app.attachmentpicker.callbacks

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.ui.view.attachment.FileFragment
import kotlinx.coroutines.launch

/*
    Opcodes (onActivityResult only):
     0:     ActivityResultCallback<List<Uri>>
     else:  ActivityResultCallback<ActivityResult>
 */

class FilePickerCallback(private val fragment: FileFragment, private val op: Int) :
    ActivityResultCallback<Any?>, ExplainReasonCallback, ForwardToSettingsCallback, RequestCallback {
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any?) {
        when(op) {
            0   -> {
                val uris = result as List<Uri>
                fragment.apply {
                    val selected = ArrayList<Uri>()
                    // An empty list leaves systemPickedUris and the host's picked list untouched.
                    if (uris.isNotEmpty()) {
                        selected.addAll(uris)
                        // systemPickedUris holds only the system picks, so they can later be
                        // merged again with a new adapter list. For example, [a, a, b] is stored
                        // as [a, b].
                        systemPickedUris = selected.distinct()
                        fileAdapter?.picks?.forEach { pickedItem ->
                            selected.add(Uri.fromFile(pickedItem.file))
                        }
                        // Adapter picks come after the system picks, and distinct keeps the first
                        // occurrence. A file chosen both ways therefore appears once, at its
                        // system-pick position.
                        hostViewModel.setPickedAttachmentUris(selected.distinct())
                    }
                }
            }
            else-> {
                val result = result as ActivityResult
                fragment.apply {
                    // A cancelled or failed picker result changes nothing.
                    if(result.resultCode == Activity.RESULT_OK) {
                        val selected = ArrayList<Uri>()
                        val data: Intent? = result.data
                        if (data != null) {
                            val clipData: ClipData? = data.clipData
                            // Clip data is checked first because multi-select results carry their
                            // URIs there; data.data is only the single-item fallback.
                            if (clipData != null) {
                                for (i in 0 until clipData.itemCount)
                                    selected.add(clipData.getItemAt(i).uri)
                            } else {
                                val url = data.data
                                if(url != null) selected.add(url)
                            }
                        }
                        // Unlike op 0, an OK result with no URIs still sets systemPickedUris, to
                        // an empty list.
                        systemPickedUris = selected.distinct()
                        fileAdapter?.picks?.forEach { pickedItem ->
                            selected.add(Uri.fromFile(pickedItem.file))
                        }
                        hostViewModel.setPickedAttachmentUris(selected.distinct())
                    }
                }
            }
        }
    }

    override fun onExplainReason(scope: ExplainScope, deniedList: MutableList<String>) {
        scope.showRequestReasonDialog(
            deniedList,
            fragment.getString(R.string.title_require_storage),
            fragment.getString(R.string.ok),
            fragment.getString(R.string.cancel)
        )
    }

    override fun onForwardToSettings(scope: ForwardScope, deniedList: MutableList<String>) {
        scope.showForwardToSettingsDialog(
            deniedList, fragment.getString(R.string.title_require_permission),
            fragment.getString(R.string.goto_settings),
            fragment.getString(R.string.cancel)
        )
    }

    override fun onResult(
        allGranted: Boolean,
        grantedList: MutableList<String>,
        deniedList: MutableList<String>
    ) {
        fragment.apply {
            if (allGranted) {
                // The fetch runs in the view lifecycle scope, so it is cancelled when the
                // fragment's view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                   viewModel.fetchData(fileType, false)
                }
                Log.i("PermissionX", "${grantedList.size}")
            } else {
                Toast.makeText(
                    fragment.requireContext(),
                    "Permission denied${deniedList}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
