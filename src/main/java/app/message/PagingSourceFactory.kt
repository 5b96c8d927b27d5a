/*
 * Supplies a new MediasPagingSource each time it is invoked, built from the view model's media
 * repository, the fixed media types and an optional bucket id.
 */
package app.message

import com.u888.attachmentpicker.data.response.MediaResponse
import com.u888.attachmentpicker.data.source.MediasPagingSource
import com.u888.attachmentpicker.ui.viewmodel.GalleryViewModel
import kotlin.jvm.internal.Lambda

/**
 * Creates a [MediasPagingSource] for the given media types and bucket.
 */
class PagingSourceFactory(
    val viewModel: GalleryViewModel,
    val mediaTypes: Array<MediaResponse.MediaType>,
    val bucketId: Long?
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = MediasPagingSource(
        viewModel.mediaRepository, mediaTypes, bucketId
    )
}
