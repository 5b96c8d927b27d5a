/*
 * Lists files from device storage for the attachment picker and turns them into ItemFileModel
 * lists. fetchData wraps either a first load or a next-page load in SuspensionResult, and both run
 * on Dispatchers.IO. The ALL type pages through a bottom-up walk of the external storage root.
 * That paging uses the mutable pageIndex shared between calls: a first load resets it and each
 * page read advances it. Every other type returns all matching files under the public Downloads
 * directory at once, with no paging.
 */
package com.u888.attachmentpicker.data.repository

import android.content.Context
import android.os.Environment
import com.u888.attachmentpicker.data.enumeration.FileType
import com.u888.attachmentpicker.data.response.SuspensionResult
import com.u888.attachmentpicker.ui.extension.getFileType
import com.u888.attachmentpicker.ui.model.FileResponse
import com.u888.attachmentpicker.ui.model.ItemFileModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

private const val PAGE_SIZE = 20

class DefaultFileRepository(val context: Context) : FileRepository {
    var pageIndex = 0
    val tag = "DefaultFileRepository"

    override suspend fun fetchData(type: FileType, isNext: Boolean): SuspensionResult<FileResponse> {
        return SuspensionResult.create {
            if (isNext) {
                getFilesFromPublicDirectoriesNext(context, type)
            } else {
                getFilesFromPublicDirectories(context, type)
            }
        }
    }

    suspend fun getFilesFromPublicDirectories(context: Context, type: FileType): FileResponse =
        withContext(Dispatchers.IO) {
            // The reset has to come first so that the ALL branch reads page 0; after it, pageIndex
            // is 1 and the next isNext call continues with page 1.
            pageIndex = 0
            val files = when (type) {
                FileType.ALL -> loadNextPage(type.values)
                else -> getFilesPagedDownload(type.values)
            }
            // The second list is always the full Downloads scan for the type, including when the
            // type is ALL, while the first list is the paged or filtered result chosen above.
            FileResponse(mapFilesToItemFileModels(files), mapFilesToItemFileModels(getFilesPagedDownload(type.values)))
        }

    suspend fun getFilesFromPublicDirectoriesNext(context: Context, type: FileType): FileResponse =
        withContext(Dispatchers.IO) {
            // Only ALL pages here; for any other type a next call yields an empty list, since the
            // first load already returned every Downloads match.
            val files = when (type) {
                FileType.ALL -> loadNextPage(type.values)
                else -> emptyList()
            }
            FileResponse(mapFilesToItemFileModels(files))
        }

    /**
     * For a null or ALL type, shouldIncludeFile accepts every entry, so directories are returned
     * too, including the Downloads folder itself, which walkBottomUp yields last.
     */
    fun getFilesPagedDownload(fileType: String?): List<File> {
        return File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath)
            .walkBottomUp()
            .filter { shouldIncludeFile(it, fileType) }
            .toList()
    }

    // Walks the whole external storage and returns the next page of matching files
    fun loadNextPage(fileType: String?): List<File> {
        // The walk restarts from the root on each call and skips earlier pages. For example,
        // pageIndex 2 with PAGE_SIZE 20 drops the first 40 matches and takes matches 41 to 60;
        // past the end the page is empty.
        val files = File(Environment.getExternalStorageDirectory().absolutePath)
            .walkBottomUp()
            .filter { shouldIncludeFile(it, fileType) }
            .drop(pageIndex * PAGE_SIZE)
            .take(PAGE_SIZE)
            .toList()
        // The index advances even when the page came back empty.
        pageIndex++
        return files
    }

    /**
     * Ids are positions offset by 3 and restart in every list, so three files get ids 3, 4 and 5.
     */
    fun mapFilesToItemFileModels(files: List<File>): List<ItemFileModel> {
        return files.mapIndexed { index, file ->
            ItemFileModel(index + 3, file.name, file.extension, file.path, file)
        }
    }

    /**
     * A null type or the ALL type's values string matches everything; otherwise the string must
     * equal the file's getFileType() result exactly.
     */
    fun shouldIncludeFile(file: File, fileType: String?): Boolean {
        if (fileType == null || fileType == FileType.ALL.values) {
            return true
        }
        return file.getFileType() == fileType
    }
}
