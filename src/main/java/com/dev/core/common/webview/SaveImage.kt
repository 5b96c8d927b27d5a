/*
 * Writes an image into the shared Pictures/<appName> folder, either by re-encoding a finished
 * DownloadManager download or by decoding Base64 text. Both entry points branch on the SDK level.
 * From Android Q they insert a MediaStore row with a relative path and stream into it. Below Q
 * they write a File directly and then ask the media scanner to index it. Results go back through
 * SaveImageCallback, and the one piece of shared state is appName, which init sets for every later
 * call.
 */
package com.dev.core.common.webview

import android.app.DownloadManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import com.dev.core.utils.e as logError
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Saves images from the download manager or from Base64 data into the device gallery
object SaveImage {

    /**
     * Folder name under Pictures and, for Base64 saves, the file name prefix; it stays
     * "DefaultApp" until init is called.
     */
    private var appName = "DefaultApp"

    /**
     * Returns the object itself so calls can be chained, as in
     * SaveImage.init(name).saveImageToGallery(...); the new name replaces the old one for all
     * callers.
     */
    fun init(appName: String): SaveImage {
        this.appName = appName
        return this
    }

    /**
     * Looks up the download by id, decodes the file at its local URI into a Bitmap and compresses
     * it again in the format mapped from mimeType, so the saved bytes are a new encoding rather
     * than a copy of the download. fileName is used unchanged as the display or file name.
     */
    fun saveImageFromUrl(
        mContext: Context, downloadId: Long, mimeType: String,
        fileName: String, callback: SaveImageCallback,
    ) {
        try {
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            val downloadManager =
                mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val cursor = downloadManager.query(query)

            // The id filter gives at most one row; an unknown or removed id gives none and ends in
            // the failure callback.
            if (cursor.moveToFirst()) {
                // COLUMN_LOCAL_URI is stored as text, so it is parsed into a Uri for the content
                // resolver to open.
                val uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                    ?.let { Uri.parse(it) }
                val input: Bitmap = MediaStore.Images.Media.getBitmap(
                    mContext.contentResolver, uri
                )

                // From Q the row's RELATIVE_PATH places the file in Pictures/<appName> and
                // MediaStore indexes it, so no scan is needed; the older branch builds the public
                // directory path itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val contentValues = ContentValues()
                    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                    contentValues.put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + "/${appName}"
                    )

                    val imageUri = mContext.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
                    )
                    if (imageUri != null) {
                        mContext.contentResolver.openOutputStream(imageUri).use { stream ->
                            if (stream != null) {
                                // Quality 100 is the highest JPEG or WEBP setting; PNG is lossless
                                // and ignores it.
                                if (input.compress(mimeTypeToFormat(mimeType), 100, stream)) {
                                    callback.onSuccess()
                                } else callback.onFailure("Failed to save image.")
                            } else callback.onFailure("Failed to get output stream.")
                        }
                    } else {
                        callback.onFailure("Failed to insert image into content resolver.")
                    }
                } else {
                    val directory = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        appName
                    )
                    if (!directory.exists()) directory.mkdirs()
                    val file = File(directory, fileName)

                    FileOutputStream(file).use { byteArrayOutputStream ->
                        if (input.compress(
                                mimeTypeToFormat(mimeType), 100, byteArrayOutputStream
                            )
                        ) {
                            callback.onSuccess()
                            // The scan runs after onSuccess and makes the new file visible to
                            // gallery apps, which a plain File write below Q does not do by
                            // itself.
                            MediaScannerConnection.scanFile(
                                mContext, arrayOf(file.absolutePath), arrayOf(mimeType), null
                            )
                        } else callback.onFailure("Failed to save image.")
                    }
                }
            } else callback.onFailure("Failed to find download in manager.")

            cursor.close()
        } catch (e: Exception) {
            logError("saveImageFromUrl", e.message.toString())
        }
    }

    fun saveImageToGallery(
        mContext: Context,
        base64Data: String?,
        mimeType: String?,
        mimeTypeToExtension: String?,
        callback: SaveImageCallback,
    ) {
        try {
            // Base64.DEFAULT accepts line breaks in the text; input that is not valid Base64
            // throws IllegalArgumentException, which the catch below reports.
            val imageBytes = Base64.decode(base64Data, Base64.DEFAULT)
            // decodeByteArray returns null when the bytes are not a supported image, and the later
            // compress call then throws into the same catch.
            val decodedImage = BitmapFactory.decodeByteArray(
                imageBytes, 0, imageBytes.size
            )

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val appFolderPath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .toString() + "/${appName}"
                val dir = File(appFolderPath)
                if (!dir.exists()) dir.mkdirs()

                val timeStamp = SimpleDateFormat(
                    "yyyyMMdd_HH_mm_ss", Locale.getDefault()
                ).format(Date())
                // The name is appName, an underscore, a yyyyMMdd_HH_mm_ss timestamp and then
                // mimeTypeToExtension appended unchanged, so the extension must carry its own dot:
                // with ".png" the result is DefaultApp_<timestamp>.png.
                val file = File(dir, "${appName}_${timeStamp}${mimeTypeToExtension}")

                val fos = FileOutputStream(file)
                // Without a MIME type nothing is compressed and the save counts as failed
                val format = mimeType?.let { mimeTypeToFormat(it) }
                val success = format?.let { decodedImage.compress(it, 100, fos) }
                fos.flush()
                // The stream is closed before the callback, so the file is complete when the
                // scanner or the caller reads it.
                fos.close()

                if (success == true) {
                    callback.onSuccess()
                    MediaScannerConnection.scanFile(
                        mContext,
                        arrayOf(file.absolutePath),
                        arrayOf(mimeType),
                        null
                    )
                } else callback.onFailure("Failed to save image.")
            } else {
                val timeStamp = SimpleDateFormat(
                    "yyyyMMdd_HH_mm_ss", Locale.getDefault()
                ).format(Date())

                val contentValues = ContentValues()
                // Same name pattern as the pre-Q branch, with the extension joined to the
                // timestamp inside one template.
                contentValues.put(
                    MediaStore.Images.Media.DISPLAY_NAME,
                    "${appName}_${timeStamp + mimeTypeToExtension}"
                )
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                contentValues.put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/${appName}"
                )

                val imageUri = mContext.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )

                if (imageUri != null) {
                    mContext.contentResolver.openOutputStream(imageUri).use { stream ->
                        if (stream != null) {
                            val format = mimeType?.let { mimeTypeToFormat(it) }
                            val success = format?.let { decodedImage.compress(it, 100, stream) }
                            if (success == true) callback.onSuccess()
                            else callback.onFailure("Failed to save image.")
                        } else callback.onFailure("Failed to get output stream.")
                    }
                } else {
                    callback.onFailure("Failed to insert image into content resolver.")
                }
            }
        } catch (e: Exception) {
            // Any exception in either branch becomes a failure callback that carries its message.
            callback.onFailure("Error: " + e.message)
        }
    }

    /**
     * Both "image/jpg" and "image/jpeg" map to JPEG, and any type not listed falls back to PNG.
     */
    private fun mimeTypeToFormat(mimeType: String): Bitmap.CompressFormat {
        return when (mimeType) {
            "image/png" -> Bitmap.CompressFormat.PNG
            "image/jpg", "image/jpeg" -> Bitmap.CompressFormat.JPEG
            "image/webp" -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.PNG
        }
    }

    /**
     * Implemented by the caller; onFailure gets a short English reason or, for Base64 saves,
     * "Error: " followed by an exception message.
     */
    interface SaveImageCallback {
        fun onSuccess()
        fun onFailure(error: String)
    }
}
