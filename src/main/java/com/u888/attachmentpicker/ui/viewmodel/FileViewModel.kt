package com.u888.attachmentpicker.ui.viewmodel

import com.u888.attachmentpicker.data.enumeration.FileType
import com.u888.attachmentpicker.data.repository.FileRepository
import com.u888.attachmentpicker.ui.model.FileResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FileViewModel(
    val repository: FileRepository,
    override val multiPickLimit: Int
) : MultiAttachmentPickerViewModel(multiPickLimit) {

    /**
     * Stays null until the first repository result arrives.
     */
    val mutableFileData: MutableStateFlow<FileResponse?> = MutableStateFlow(null)
    val fileData: StateFlow<FileResponse?>
        get() = mutableFileData

    /**
     * Defaults to all file types. isNext is passed to the repository unchanged.
     */
    fun fetchData(type: FileType = FileType.ALL, isNext: Boolean = false) {
        // Each result replaces the previous value; nothing is merged here.
        this.executeSuspensionResult({
            repository.fetchData(type, isNext)
        }) { result ->
            mutableFileData.value = result
        }
    }
}
