/*
 * Loads the next page of files from the repository and wraps them as ItemFileModel entries in a
 * FileResponse. The entries are narrowed to the requested FileType unless the type is ALL. The
 * second list of every returned response is empty.
 */
package app.files.browser

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.google.android.material.card.a_2
import com.u888.attachmentpicker.data.enumeration.FileType
import com.u888.attachmentpicker.data.repository.DefaultFileRepository
import com.u888.attachmentpicker.ui.extension.getFileType
import com.u888.attachmentpicker.ui.model.FileResponse
import com.u888.attachmentpicker.ui.model.ItemFileModel
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class FileQueryCoroutine internal constructor(private val repository: DefaultFileRepository, private val context: Context, private val type: FileType) {

    suspend operator fun invoke(): FileResponse {
        // On API 23..28 an empty result is returned when the check does not report 0
        val permissionDenied = Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29 && a_2.a(context)!= PackageManager.PERMISSION_GRANTED
        return if (permissionDenied) {
            FileResponse(emptyList(), emptyList())
        } else {
            // Page results are collected per key so that flatten below can merge them. The async
            // block is awaited inside coroutineScope, so the map is filled before it is read.
            val responseMap = mutableMapOf<String, List<File>>()
            coroutineScope {
                async {
                    // pageIndex is read before loadNextPage runs, so the key names the page index
                    // as it stood when the call began.
                    val key = "key_01_" + repository.pageIndex
                    val data = repository.loadNextPage(type.values)
                    responseMap[key] = data
                }.await()
            }
            val files = responseMap.values.flatten()
            val allFiles: MutableList<ItemFileModel> = repository.mapFilesToItemFileModels(files).toMutableList()

            // Only FileType.ALL keeps every mapped file; any other type keeps entries whose
            // getFileType() equals type.values.
            when (type) {
                FileType.ALL -> FileResponse(allFiles, mutableListOf())
                else -> FileResponse(allFiles.filter { it.file.getFileType() == type.values }, mutableListOf())
            }
        }
    }
}
