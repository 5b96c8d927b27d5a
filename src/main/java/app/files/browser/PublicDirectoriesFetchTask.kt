package app.files.browser

import android.Manifest
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Environment.DIRECTORY_ALARMS
import android.os.Environment.DIRECTORY_AUDIOBOOKS
import android.os.Environment.DIRECTORY_DCIM
import android.os.Environment.DIRECTORY_DOCUMENTS
import android.os.Environment.DIRECTORY_DOWNLOADS
import android.os.Environment.DIRECTORY_MOVIES
import android.os.Environment.DIRECTORY_MUSIC
import android.os.Environment.DIRECTORY_NOTIFICATIONS
import android.os.Environment.DIRECTORY_PICTURES
import android.os.Environment.DIRECTORY_PODCASTS
import android.os.Environment.DIRECTORY_RECORDINGS
import android.os.Environment.DIRECTORY_RINGTONES
import android.os.Environment.DIRECTORY_SCREENSHOTS
import android.util.Log

import androidx.core.content.ContextCompat

import com.u888.attachmentpicker.data.enumeration.FileType
import com.u888.attachmentpicker.data.repository.DefaultFileRepository
import com.u888.attachmentpicker.ui.extension.getFileType
import com.u888.attachmentpicker.ui.model.FileResponse

import java.io.File
import java.util.Collections

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Fetches and categorizes files from public directories including DCIM, downloads, and other relevant directories based on the requested file type.
 *
 * @param repository The repository instance that provides access to file operations
 * @param context The application context needed for accessing system directories
 * @param fileType Specifies the type of files to filter (images, videos, documents, etc.)
 * @return FileResponse containing filtered and categorized files from public directories
 */
suspend fun publicDirectoriesFetchTask(
    repository: DefaultFileRepository, context: Context, fileType: FileType
): FileResponse {

    // Reset pagination index
    repository.pageIndex = 0

    // On API 23 to 28 without READ_EXTERNAL_STORAGE, both lists come back empty and nothing is
    // scanned.
    if (Build.VERSION.SDK_INT in Build.VERSION_CODES.M..<Build.VERSION_CODES.Q) {
        val result = context.checkCallingOrSelfPermission(READ_EXTERNAL_STORAGE)
        if (result != PackageManager.PERMISSION_GRANTED) {
            return FileResponse(emptyList(), emptyList())
        }
    }

    // Define public directories
    val directories  = arrayListOf(DIRECTORY_DOCUMENTS, DIRECTORY_DOWNLOADS, DIRECTORY_MUSIC,
        DIRECTORY_MOVIES, DIRECTORY_ALARMS, DIRECTORY_NOTIFICATIONS, DIRECTORY_PODCASTS,
        DIRECTORY_RINGTONES, DIRECTORY_DCIM, "bad_removal", "checking", "mounted", "mounted_ro", "nofs", "removed", "shared", "unknown",
        "unmountable", "unmounted")

    // From API 33, Pictures, video and audio folders are added only for granted media permissions;
    // below 33, Pictures is always added.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            directories.add(DIRECTORY_PICTURES)
        }

        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_VIDEO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Movies may now be listed twice; the second scan writes the same map key again.
            directories.add(DIRECTORY_MOVIES)
            directories.add(DIRECTORY_RECORDINGS)
        }
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            directories.add(DIRECTORY_AUDIOBOOKS)
        }
    } else {

        directories.add(DIRECTORY_PICTURES)
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // DIRECTORY_SCREENSHOTS exists only from API 29.
        directories.add(DIRECTORY_SCREENSHOTS)
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        directories.add("ejecting")
    }
    // On API 31 and 32 Recordings is added unconditionally; from 33 it depends on READ_MEDIA_VIDEO
    // above.
    if (Build.VERSION.SDK_INT in Build.VERSION_CODES.S..<Build.VERSION_CODES.TIRAMISU) {
        directories.add(DIRECTORY_RECORDINGS)
    }

    Log.d(repository.tag, "Directories being accessed: ${directories.size}$directories")

    // Define other standard Android directories
    val otherDirectories = arrayListOf(
        Environment.getDataDirectory(), Environment.getExternalStorageDirectory(), Environment.getDownloadCacheDirectory()
    )
    // Convert public directories paths to File objects
    otherDirectories.addAll(directories.mapNotNull { dir -> Environment.getExternalStoragePublicDirectory(dir) })

    // Add app-specific media directories
    otherDirectories.addAll(directories.mapNotNull { dir -> context.getExternalFilesDir(dir) })

    // Map to store files by their directory; synchronized, as the scans below may write it from
    // several threads at once
    val publicFiles = Collections.synchronizedMap(mutableMapOf<String, List<File>>())

    // Map to store files from Download directory
    val downloadedFiles = Collections.synchronizedMap(mutableMapOf<String, List<File>>())

    val publicDirectory = Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS)

    // Launch coroutines for parallel file scanning
    coroutineScope {
        // One coroutine per directory. Results are keyed by directory path, so a public folder and
        // an app-specific folder with the same name both keep their files.
        val deferredResults = otherDirectories.map { directory ->
            async {
                if (directory.exists()) {
                    // Filter for valid files (non-empty with extensions)
                    val files = directory.listFiles()?.filter { file ->
                        file.isFile &&
                                file.length() > 0 &&
                                file.name.contains(".")
                    }

                    if (files?.isNotEmpty() == true) {
                        // Directories with no matching files get no entry.
                        publicFiles[directory.path] = files
                    }
                }
            }
        }

        // Download is also in otherDirectories, so its files can appear in both returned lists.
        val deferredDownloads = async {
            if (publicDirectory.exists()) {
                val files = publicDirectory.listFiles()?.filter { file ->
                    file.isFile &&
                            file.length() > 0 &&
                            file.name.contains(".")
                }

                // Unlike the scan above, an empty Download listing still stores an entry, which
                // flattens to nothing.
                if (files != null) {
                    downloadedFiles[publicDirectory.name] = files
                    Log.d("FileBrowser", "Files found in Download directory: ${files.size}")
                }
            }
        }

        // Next page of files plus the app's internal files
        val files = async {

            // A null listing becomes an empty list.
            val publicFilesList = context.applicationContext.filesDir.listFiles()?.toList().orEmpty()
            Log.d("getFilesPaged", "getFilesFromPublicDirectories: ${publicFilesList.size}:$publicFilesList")



            // Fixed keys keep the paged results and internal files apart from the directory-path
            // keys.
            publicFiles["key_01"] =  repository.loadNextPage(
                fileType.values)

            publicFiles["key_01_key"] = publicFilesList
        }

        val filesDownload = async {
            downloadedFiles["key_01"] =  repository.getFilesPagedDownload(
                fileType.values)
        }

        // If any child fails, coroutineScope cancels the rest and rethrows, so no partial response
        // is built.
        files.await()

        filesDownload.await()
        deferredResults.awaitAll()

        deferredDownloads.await()

    }

    // Flatten the map values into a single list of files
    val listItems = publicFiles.values.flatten()
    // mutableMapOf keeps insertion order, so list order follows which coroutine wrote first.
    val listItemsDownload = downloadedFiles.values.flatten()

    // Map files to model objects
    val models = repository.mapFilesToItemFileModels(listItems).toMutableList()
    val modelsDownload = repository.mapFilesToItemFileModels(listItemsDownload).toMutableList()

    // Filter based on requested file type
    return when (fileType) {
        // ALL skips filtering; other types keep only models whose getFileType equals
        // fileType.values.
        FileType.ALL -> {
            FileResponse(models, modelsDownload)
        }

        else -> FileResponse(
            models.filter { it.file.getFileType() == fileType.values },
            modelsDownload.filter { it.file.getFileType() == fileType.values }
        )
    }
}
