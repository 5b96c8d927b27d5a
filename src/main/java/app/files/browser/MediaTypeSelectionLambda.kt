/*
 * Maps a media type to a "media_type = …" selection term from toMediaStoreType.
 */
package app.files.browser

import com.u888.attachmentpicker.data.repository.toMediaStoreType
import com.u888.attachmentpicker.data.response.MediaResponse.MediaType

object MediaTypeSelectionLambda : Function1<MediaType, String> {
    override fun invoke(it: MediaType): String = "media_type = ${it.toMediaStoreType()}"
}
