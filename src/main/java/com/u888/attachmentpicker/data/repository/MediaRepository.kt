/*
 * Contract for gallery media access, with every result wrapped in SuspensionResult. It offers
 * paged media lists, optionally limited to one album by its id and filtered by media type. It also
 * returns album summaries and a single combined summary covering all videos, exposing the counts
 * and cover URIs callers use for album listings.
 */
package com.u888.attachmentpicker.data.repository

import com.u888.attachmentpicker.data.response.AlbumAllVideosResponse
import com.u888.attachmentpicker.data.response.GalleryAlbumResponse
import com.u888.attachmentpicker.data.response.MediaResponse
import com.u888.attachmentpicker.data.response.MediaResponse.MediaType
import com.u888.attachmentpicker.data.response.SuspensionResult

interface MediaRepository {

    suspend fun getGalleryMedias(page: Int, pageSize: Int): SuspensionResult<List<MediaResponse>>

    suspend fun getMedias(page: Int, pageSize: Int, mediaType: Array<MediaType>): SuspensionResult<List<MediaResponse>>
    suspend fun getMedias(page: Int, pageSize: Int, albumId: Long, mediaType: Array<MediaType>): SuspensionResult<List<MediaResponse>>

    suspend fun getGalleryAlbums(): SuspensionResult<List<GalleryAlbumResponse>>
    suspend fun getGalleryAlbumAllVideos(): SuspensionResult<AlbumAllVideosResponse>
}
