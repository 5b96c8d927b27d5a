/*
 * Wraps one repository fetch for a file view model, passing the stored file type and refresh flag
 * through to fetchData.
 */
package app.message

import com.u888.attachmentpicker.data.enumeration.FileType
import com.u888.attachmentpicker.ui.viewmodel.FileViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine scope helper: fetch file data.
 */
class FileFetchCoroutine(
    val viewModel: FileViewModel,
    val fileType: FileType,
    val forceRefresh: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        viewModel.repository.fetchData(fileType, forceRefresh)
}
