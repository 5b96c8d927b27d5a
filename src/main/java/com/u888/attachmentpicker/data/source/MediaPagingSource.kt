/*
 * Loads pages of a single media type by wrapping it in a one-element array, with no album filter.
 */
package com.u888.attachmentpicker.data.source

import com.u888.attachmentpicker.data.repository.MediaRepository
import com.u888.attachmentpicker.data.response.MediaResponse

class MediaPagingSource(
    mediaRepository: MediaRepository,
    mediaType: MediaResponse.MediaType
) : MediasPagingSource(mediaRepository, arrayOf(mediaType))
