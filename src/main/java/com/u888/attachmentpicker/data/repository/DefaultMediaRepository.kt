/*
 * Serves gallery media and albums from MediaStore, wrapping every result in
 * SuspensionResult.create. Media queries build a selection of MEDIA_TYPE clauses joined by OR and
 * hand it to getMediaPage, optionally narrowed to one bucket. Album calls delegate to
 * getGalleryAlbums. getGalleryMedias is getMedias restricted to images and videos.
 */
package com.u888.attachmentpicker.data.repository

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.u888.attachmentpicker.data.response.AlbumAllVideosResponse
import com.u888.attachmentpicker.data.response.GalleryAlbumResponse
import com.u888.attachmentpicker.data.response.MediaResponse
import com.u888.attachmentpicker.data.response.MediaResponse.MediaType
import com.u888.attachmentpicker.data.response.SuspensionResult

class DefaultMediaRepository(val context: Context) : MediaRepository {
    override suspend fun getGalleryMedias(page: Int, pageSize: Int): SuspensionResult<List<MediaResponse>> {
        return getMedias(
            page = page,
            pageSize = pageSize,
            mediaType = arrayOf(
                MediaType.Image,
                MediaType.Video
            )
        )
    }

    override suspend fun getGalleryAlbums(): SuspensionResult<List<GalleryAlbumResponse>> {
        return SuspensionResult.create {
            getGalleryAlbums(context.contentResolver, MediaType.Image, MediaType.Video)
        }
    }

    /**
     * Sums the video counts across all video albums and takes its cover from the album with the
     * greatest latestItemCreatedAt; with no videos the result is count 0 and Uri.EMPTY.
     */
    override suspend fun getGalleryAlbumAllVideos(): SuspensionResult<AlbumAllVideosResponse> {
        return SuspensionResult.create {
            val albums = getGalleryAlbums(context.contentResolver, MediaType.Video)
            AlbumAllVideosResponse(
                itemsCount = albums.sumOf { it.itemsCount },
                latestItemUri = albums.maxByOrNull { it.latestItemCreatedAt }?.latestItemUri ?: Uri.EMPTY
            )
        }
    }

    override suspend fun getMedias(
        page: Int,
        pageSize: Int,
        mediaType: Array<MediaType>,
    ): SuspensionResult<List<MediaResponse>> {
        return SuspensionResult.create {
            // For [Image, Video] this produces "MEDIA_TYPE=<image constant> OR MEDIA_TYPE=<video
            // constant>", using the real column name and toMediaStoreType values.
            val selection = mediaType.joinToString(" OR ") {
                "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${it.toMediaStoreType()}"
            }
            getMediaPage(context.contentResolver, page, pageSize, selection)
        }
    }


    override suspend fun getMedias(
        page: Int,
        pageSize: Int,
        albumId: Long,
        mediaType: Array<MediaType>
    ): SuspensionResult<List<MediaResponse>> {
        return SuspensionResult.create {
            val typeSelection = mediaType.joinToString(" OR ") {
                "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${it.toMediaStoreType()}"
            }
            // The parentheses keep the OR inside the bucket filter; without them "bucket AND image
            // OR video" would also match videos from every other album.
            val selection = "${MediaStore.Files.FileColumns.BUCKET_ID}=$albumId AND ($typeSelection)"
            getMediaPage(context.contentResolver, page, pageSize, selection)
        }
    }
}
