/*
 * Loads file listings through the repository and publishes them as two flows. fileData holds the
 * latest successful result, and fileState holds the outcome of the last load. After the screen
 * handles a Success or Error, it calls disableIsLoading to reset the state to Loading.
 */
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
     * This stays null until the first successful load, and a failed load leaves the previous data
     * in place.
     */
    val mutableFileData: MutableStateFlow<FileResponse?> = MutableStateFlow(null)
    val fileData: StateFlow<FileResponse?>
        get() = mutableFileData

    /**
     * The last load's outcome; set back to Loading once the screen has taken it.
     */
    private val mutableFileState: MutableStateFlow<FileState> = MutableStateFlow(FileState.Loading)
    val fileState: StateFlow<FileState>
        get() = mutableFileState

    fun disableIsLoading() {
        // Resetting to Loading means the next outcome is a change from the current value, because
        // StateFlow drops assignments equal to its current value.
        mutableFileState.value = FileState.Loading
    }

    fun fetchData(type: FileType = FileType.ALL, isNext: Boolean = false) {
        // A failure stores only the exception message, which may be null.
        this.executeSuspensionResult({
            repository.fetchData(type, isNext)
        }, onFailure = { mutableFileState.value = FileState.Error(it.message) }) { result ->
            mutableFileData.value = result
            // The data is written before the state, so a collector that reacts to Success finds
            // fileData already updated.
            mutableFileState.value = FileState.Success(result)
        }
    }
}
