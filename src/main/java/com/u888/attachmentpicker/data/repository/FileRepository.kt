/*
 * Contract for loading picker files of a given type; isNext defaults to false, so a plain call
 * starts a fresh first load.
 */
package com.u888.attachmentpicker.data.repository

import com.u888.attachmentpicker.data.enumeration.FileType
import com.u888.attachmentpicker.data.response.SuspensionResult
import com.u888.attachmentpicker.ui.model.FileResponse

interface FileRepository {
    suspend fun fetchData(type: FileType, isNext: Boolean = false): SuspensionResult<FileResponse>
}
