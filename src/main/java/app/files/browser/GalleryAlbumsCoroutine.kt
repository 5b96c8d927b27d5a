/*
 * Fetches the gallery albums that hold images or videos by passing both media types, together with
 * the repository's content resolver, to getGalleryAlbums.
 */
package app.files.browser

import com.u888.attachmentpicker.data.repository.DefaultMediaRepository
import com.u888.attachmentpicker.data.repository.getGalleryAlbums
import com.u888.attachmentpicker.data.response.GalleryAlbumResponse
import com.u888.attachmentpicker.data.response.MediaResponse.MediaType

class GalleryAlbumsCoroutine internal constructor(private val repository: DefaultMediaRepository) {
    //Invoke suspend function to fetch the gallery albums
    suspend operator fun invoke(): List<GalleryAlbumResponse> {
        val contentResolver = repository.context.contentResolver
        return getGalleryAlbums(contentResolver, MediaType.Image, MediaType.Video)
    }
}
