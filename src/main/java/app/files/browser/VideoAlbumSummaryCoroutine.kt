/*
 * Summarises all video albums by adding up their item counts and picking the greatest
 * latestItemUri, as ordered by Uri comparison, for an AlbumAllVideosResponse.
 */
package app.files.browser

import android.net.Uri
import com.u888.attachmentpicker.data.repository.DefaultMediaRepository
import com.u888.attachmentpicker.data.repository.getGalleryAlbums
import com.u888.attachmentpicker.data.response.AlbumAllVideosResponse
import com.u888.attachmentpicker.data.response.MediaResponse.MediaType

class VideoAlbumSummaryCoroutine internal constructor(private val repository: DefaultMediaRepository) {
    suspend operator fun invoke(): AlbumAllVideosResponse {
        var total = 0
        val contentResolver = repository.context.contentResolver
        val videoAlbums = getGalleryAlbums(contentResolver, MediaType.Video)
        videoAlbums.forEach { total += it.itemsCount }
        // With no video albums maxByOrNull gives null, so the result falls back to Uri.EMPTY while
        // total stays 0; two albums of 3 and 5 items give a total of 8.
        val latestUri = videoAlbums.maxByOrNull { it.latestItemUri }?.latestItemUri ?: Uri.EMPTY
        return AlbumAllVideosResponse(latestUri, total)
    }
}
