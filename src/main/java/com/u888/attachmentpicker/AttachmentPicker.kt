/*
 * Gathers the attachment picker's entry points in one singleton: its Koin module, launching the
 * camera activity, showing the camera, review and picker dialogs, and one static result handler.
 * Results pushed through sendResult reach whichever handler was registered last. They are silently
 * dropped when none is registered.
 */
package com.u888.attachmentpicker

import android.content.Context
import app.di.attachment.attachmentPickerModule
import android.content.Intent
import android.net.Uri
import androidx.annotation.CheckResult
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.u888.attachmentpicker.ui.view.AttachmentPickerBottomSheet
import com.u888.attachmentpicker.ui.view.attachment.ReviewItemFragment
import com.u888.attachmentpicker.ui.view.camera.CameraActivity
import com.u888.attachmentpicker.ui.view.camera.CameraFragment
import org.koin.core.module.Module
import org.koin.dsl.module

object AttachmentPicker {
    val module: Module get() = koinModule

    fun openCamera(context: Context) {
        val intent = Intent(context, CameraActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Replaces any earlier handler; it is held in a static field, so it stays referenced until
     * unregisterHandler or another registration.
     */
    fun registerHandler(handler: ResultHandler) {
        resultHandler = handler
    }

    fun sendResult(attachmentUris: Array<Uri>) {
        resultHandler?.onAttachmentPickingResult(attachmentUris)
    }

    fun showCamera(
        fragmentManager: FragmentManager, tag: String? = null
    ) {
        CameraFragment().show(fragmentManager, tag)
    }

    fun showItemReview(
        fragmentManager: FragmentManager, tag: String? = null
    ) {
        ReviewItemFragment().show(fragmentManager, tag)
    }

    fun unregisterHandler() {
        resultHandler = null
    }

    private val koinModule = module {
        attachmentPickerModule()
    }

    private var resultHandler: ResultHandler? = null

    fun interface ResultHandler {
        fun onAttachmentPickingResult(attachmentUris: Array<Uri>)
    }

    /**
     * Builds the picker bottom sheet. create passes the limit as the multi_pick_limit argument,
     * which is null if multiPickLimit was never called.
     */
    class Creator {
        private var pickLimit: Int? = null

        fun multiPickLimit(limit: Int) = apply {
            this.pickLimit = limit
        }

        @CheckResult(suggest = "show() to display.")
        fun create() = AttachmentPickerBottomSheet().apply {
            arguments = bundleOf(
                "multi_pick_limit" to this@Creator.pickLimit
            )
        }
    }
}
