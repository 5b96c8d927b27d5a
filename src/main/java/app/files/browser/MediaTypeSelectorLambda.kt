/*
 * Produces the "media_type = …" selection term for one media type via toMediaStoreType.
 */
package app.files.browser

import com.u888.attachmentpicker.data.repository.toMediaStoreType
import com.u888.attachmentpicker.data.response.MediaResponse.MediaType

object MediaTypeSelectorLambda : Function1<MediaType, String> {
    override fun invoke(it: MediaType): String = "media_type = ${it.toMediaStoreType()}"
}
