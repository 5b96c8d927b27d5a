/*
 * Fetches one page of media of the given types across all buckets, using a selection such as
 * "(media_type = … OR media_type = …)" built by MediaTypeLabelLambda, with the stored limit and
 * offset.
 */
package app.files.browser

import com.u888.attachmentpicker.data.repository.DefaultMediaRepository
import com.u888.attachmentpicker.data.repository.getMediaPage
import com.u888.attachmentpicker.data.response.MediaResponse
import com.u888.attachmentpicker.data.response.MediaResponse.MediaType

class MediaQueryCoroutine internal constructor(private val types: Array<MediaType>, private val repository: DefaultMediaRepository, private val limit: Int, private val offset: Int) {

    suspend operator fun invoke(): List<MediaResponse> {
        return getMediaPage(
            repository.context.contentResolver,
            limit,
            offset,
            types.joinToString(
                separator = " OR ", prefix = "(", postfix = ")",
                transform = MediaTypeLabelLambda
            )
        )
    }
}
