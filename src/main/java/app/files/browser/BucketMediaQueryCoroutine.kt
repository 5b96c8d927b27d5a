/*
 * Builds a selection that limits media of the given types to one bucket, then fetches one page of
 * matching rows through getMediaPage, using the repository's content resolver and the stored limit
 * and offset.
 */
package app.files.browser

import com.u888.attachmentpicker.data.repository.DefaultMediaRepository
import com.u888.attachmentpicker.data.repository.getMediaPage
import com.u888.attachmentpicker.data.response.MediaResponse
import com.u888.attachmentpicker.data.response.MediaResponse.MediaType

class BucketMediaQueryCoroutine internal constructor(private val types: Array<MediaType>, private val bucketId: Long, private val repository: DefaultMediaRepository, private val limit: Int, private val offset: Int) {

    suspend operator fun invoke(): List<MediaResponse> {
        // For types Image and Video and bucketId 7 this yields "(media_type = … OR media_type = …)
        // AND bucket_id = 7", each term coming from MediaTypeSelectionLambda.
        val where = StringBuilder()
            .append("(")
            .append(types.joinToString(separator = " OR ", prefix = "", postfix = "", transform = MediaTypeSelectionLambda))
            .append(") AND ")
            .append("bucket_id = $bucketId")
            .toString()
        val resolver = repository.context.contentResolver
        return getMediaPage(resolver, limit, offset, where)
    }
}
