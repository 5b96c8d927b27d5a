/*
 * Pages media out of MediaRepository using 1-based page numbers and the load size Paging asks for,
 * optionally limited to one album. Each load picks the repository overload by albumId and turns
 * the result into a LoadResult with neighbouring keys.
 */
package com.u888.attachmentpicker.data.source

import com.u888.attachmentpicker.data.extension.isEmptyDataOrFail
import com.u888.attachmentpicker.data.extension.toPagingSourceLoadResult
import com.u888.attachmentpicker.data.repository.MediaRepository
import com.u888.attachmentpicker.data.response.MediaResponse

open class MediasPagingSource(
    protected val mediaRepository: MediaRepository,
    protected val mediaTypes: Array<MediaResponse.MediaType>,
    protected val albumId: Long? = null,
) : BasePagingSource<Int, MediaResponse>()   {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MediaResponse> {
        val page = params.key ?: 1
        val size = params.loadSize
        val result = if (albumId == null) {
            mediaRepository.getMedias(page, size, mediaTypes)
        } else {
            mediaRepository.getMedias(page, size, albumId, mediaTypes)
        }
        // Page 1 has no previous key, and an empty or failed result ends appending; for example,
        // page 3 gives prev 2 and next 4 only when data came back.
        return result.toPagingSourceLoadResult(
            if (page == 1) null else page - 1,
            if (result.isEmptyDataOrFail()) null else page + 1
        )
    }
}
