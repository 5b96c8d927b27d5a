/*
 * Models a file listing load as Loading, as Success carrying the FileResponse, or as Error with a
 * message that may be null.
 */
package com.u888.attachmentpicker.ui.viewmodel

import com.u888.attachmentpicker.ui.model.FileResponse

/**
 * State of a file listing load.
 */
sealed class FileState {
    data class Success(val data: FileResponse) : FileState()
    data class Error(val message: String?) : FileState()
    object Loading : FileState()
}
