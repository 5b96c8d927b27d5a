/*
 * Turns one media type into a "media_type = …" selection term using its MediaStore type value.
 */
package app.files.browser

import com.u888.attachmentpicker.data.repository.toMediaStoreType
import com.u888.attachmentpicker.data.response.MediaResponse.MediaType

object MediaTypeLabelLambda : Function1<MediaType, String> {
    override fun invoke(it: MediaType): String = "media_type = ${it.toMediaStoreType()}"
}
