/*
 * Helper functions that query the MediaStore Files table on the "external" volume for the media
 * repository. getGalleryAlbums groups matching rows by bucket into album summaries, each with an
 * item count and its newest item as cover. getMediaPage reads one page through
 * ContentProviderHelper.queryPaging and maps each row to a MediaResponse. toMediaStoreType turns
 * media types into MediaStore constants for selection strings, and getAlbumNameResId maps a few
 * well-known bucket names to string resources. Both queries build item URIs by appending the row
 * _ID to the content URI.
 */
package com.u888.attachmentpicker.data.repository

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.data.response.GalleryAlbumResponse
import com.u888.attachmentpicker.data.response.MediaResponse
import com.u888.attachmentpicker.data.util.ContentProviderHelper

/**
 * The match ignores case, so "Camera" and "CAMERA" both map to the camera string; any other name
 * yields null.
 */
internal fun getAlbumNameResId(albumName: String): Int? {
    return when(albumName.lowercase()) {
        "download" -> R.string.gallery_album_download
        "camera" -> R.string.gallery_album_camera
        "screenshots" -> R.string.gallery_album_screenshot
        "screenrecorder" -> R.string.gallery_album_screen_recording
        else -> null
    }
}

/**
 * Image is matched by equality, while Audio and Video are matched by type because they carry a
 * duration.
 */
internal fun MediaResponse.MediaType.toMediaStoreType(): Int {
    return when (this) {
        MediaResponse.MediaType.Image -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
        is MediaResponse.MediaType.Audio -> MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
        is MediaResponse.MediaType.Video -> MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
    }
}

internal fun getGalleryAlbums(
    resolver: ContentResolver,
    vararg types: MediaResponse.MediaType
): List<GalleryAlbumResponse> {
    val result = arrayListOf<GalleryAlbumResponse>()
    val contentUri = MediaStore.Files.getContentUri("external")
    val projection = arrayOf(
        MediaStore.Files.FileColumns.BUCKET_ID,
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.DATE_ADDED,
        MediaStore.Files.FileColumns.MEDIA_TYPE
    )
    val typeSelection = types.joinToString(" OR ") {
        "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${it.toMediaStoreType()}"
    }
    // Rows with no bucket are excluded, so every returned album has a non-null bucket id.
    val selection = "${MediaStore.Files.FileColumns.BUCKET_ID} IS NOT NULL AND ($typeSelection)"
    // Because rows come newest first, the first row seen for a bucket already carries that
    // bucket's largest DATE_ADDED.
    val sortOrder = "${MediaStore.Files.FileColumns.DATE_ADDED} DESC"

    // When the query returns null, no albums are added and an empty list is returned; use closes
    // the cursor after the loop.
    resolver.query(contentUri, projection, selection, null, sortOrder)?.use { cursor ->
        val bucketIdColumn =
            cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID)
        val bucketNameColumn =
            cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
        val idColumn =
            cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
        val dateAddedColumn =
            cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)

        // The linked map keeps first-seen order, so with the descending sort, albums come out
        // ordered by their newest item, newest album first.
        val albums = linkedMapOf<String, GalleryAlbumResponse>()
        while (cursor.moveToNext()) {
            // The bucket id is read as a string and used as the map key for grouping.
            val bucketId = cursor.getString(bucketIdColumn)
            val id = cursor.getLong(idColumn)
            val bucketName = cursor.getString(bucketNameColumn)
            val dateAdded = cursor.getLong(dateAddedColumn)

            // The first row of a bucket creates its album with count 1 and with that row as cover
            // and as latest date.
            if (!albums.containsKey(bucketId)) {
                albums[bucketId] = GalleryAlbumResponse(
                    bucketId,
                    bucketName,
                    getAlbumNameResId(bucketName),
                    Uri.withAppendedPath(contentUri, id.toString()),
                    1,
                    dateAdded
                )
                continue
            }

            val album = albums[bucketId] ?: continue
            // Keep the most recently added item as the album cover
            val isNewer = dateAdded > album.latestItemCreatedAt
            // Each further row adds one to the count, so an album holding 2 items becomes 3. The
            // cover and date change only when the row's DATE_ADDED is strictly later.
            albums[bucketId] = album.copy(
                latestItemUri = if (isNewer) Uri.withAppendedPath(contentUri, id.toString()) else album.latestItemUri,
                itemsCount = album.itemsCount + 1,
                latestItemCreatedAt = if (isNewer) dateAdded else album.latestItemCreatedAt
            )
        }
        result.addAll(albums.values)
    }

    return result
}

/**
 * Returns one page of rows that match the given selection. Rows whose media type is not image,
 * audio or video are skipped, so a page can hold fewer than pageSize items. The list is empty when
 * the query returns null.
 */
internal fun getMediaPage(
    resolver: ContentResolver,
    page: Int,
    pageSize: Int,
    selection: String
): ArrayList<MediaResponse> {
    val result = arrayListOf<MediaResponse>()

    MediaStore.Files.getContentUri("external").let { contentUri ->
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Video.VideoColumns.DURATION
        )
        // Only the column name is passed here; the sort direction and the page bounds are applied
        // inside ContentProviderHelper.queryPaging.
        val sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED

        ContentProviderHelper.queryPaging(
            contentResolver = resolver,
            uri = contentUri,
            projection = projection,
            selection = selection,
            orderByColumn = sortOrder,
            page = page,
            pageSize = pageSize,
            selectionArgs = null
        )?.use { cursor ->
            val idColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val displayNameColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val mimeTypeColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
            val mediaTypeColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)
            val dateAddedColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)
            val dateModifiedColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
            val absolutePathColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)

            while (cursor.moveToNext()) {
                // The id is read as an Int here, while getGalleryAlbums reads it as a Long.
                val id = cursor.getInt(idColumn)
                val displayName = cursor.getString(displayNameColumn)
                val mimeType = cursor.getString(mimeTypeColumn)
                val size = cursor.getLong(sizeColumn)
                // This per-row value shadows the base contentUri; for id 42 it is the base URI
                // followed by "/42".
                val contentUri: Uri = Uri.withAppendedPath(
                    contentUri,
                    id.toString()
                )

                // Maps the stored MEDIA_TYPE to a MediaResponse type; any other value is logged
                // and the row is dropped via continue.
                val mediaType = when(cursor.getInt(mediaTypeColumn)) {
                    MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> MediaResponse.MediaType.Image
                    MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO -> {
                        // A null or non-numeric DURATION becomes 0: "12345" gives 12345, and null
                        // gives 0.
                        val duration = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION).takeIf { !cursor.isNull(it) }
                            ?.let { cursor.getString(it).toLongOrNull() } ?: 0

                        MediaResponse.MediaType.Audio(
                            duration = duration
                        )
                        }
                    MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> {
                        val duration = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION).takeIf { !cursor.isNull(it) }
                            ?.let { cursor.getString(it).toLongOrNull() } ?: 0

                        MediaResponse.MediaType.Video(
                            duration = duration
                        )
                    }

                    else -> {
                        // Log for debugging unknown media types
                        android.util.Log.e("MediaRepository", "getMedias(): Unknown media type for file: id=$id, name=$displayName")
                        continue
                    }
                }

                // The dates follow the same rule, so a missing or unparseable value becomes 0
                // rather than failing the row.
                val dateAdded = cursor.takeIf { !cursor.isNull(dateAddedColumn) }
                    ?.getString(dateAddedColumn)
                    ?.toLongOrNull() ?: 0
                val dateModified = cursor.takeIf { !cursor.isNull(dateModifiedColumn) }
                    ?.getString(dateModifiedColumn)
                    ?.toLongOrNull() ?: 0
                // DATA holds the file's absolute path as MediaStore reports it.
                val absolutePath = cursor.getString(absolutePathColumn)


                val mediaResponse = MediaResponse(
                    id = id,
                    name = displayName,
                    mimeType = mimeType,
                    size = size,
                    uri = contentUri,
                    path = absolutePath,
                    createdAt = dateAdded,
                    updatedAt = dateModified,
                    mediaType = mediaType
                )
                result.add(mediaResponse)
            }
        }
    }

    return result
}
