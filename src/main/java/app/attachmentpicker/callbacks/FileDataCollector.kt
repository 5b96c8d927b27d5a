package app.attachmentpicker.callbacks

import app.webview.callbacks.FileFlowCollector
import com.u888.attachmentpicker.ui.view.attachment.FileFragment

/** This is a suspend method, should be called in a coroutine. */
suspend fun FileFragment.collectFileData() {
    // collect suspends until the flow completes or the calling coroutine is cancelled.
    viewModel.fileData.collect(FileFlowCollector(this, 2))
}
