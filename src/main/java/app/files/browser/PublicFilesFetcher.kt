package app.files.browser

import com.u888.attachmentpicker.data.enumeration.FileType
import com.u888.attachmentpicker.data.repository.DefaultFileRepository
import com.u888.attachmentpicker.ui.model.FileResponse

// Loads files from public directories, using the next-page variant when recent files are selected
suspend fun publicFilesFetcher(
    isRecentSelected: Boolean,
    repository: DefaultFileRepository, fileType: FileType
): FileResponse {
    // The repository's context is what gets passed for the contentResolver parameter.
    val context = repository.context

    // Both branches take the same arguments; only the recent flag picks the next-page variant.
    return if (isRecentSelected) {
        repository.getFilesFromPublicDirectoriesNext(context, fileType)
    } else {
        repository.getFilesFromPublicDirectories(context, fileType)
    }
}
