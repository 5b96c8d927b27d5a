/*
 * Base dialog fragment that inflates a subclass-supplied view binding, runs the subclass hooks and
 * passes results from the attachment picker back to a stored file callback. In onCreate it hides
 * the navigation bars, and onCreateView stores the binding that the subclass hooks use.
 * onViewCreated then runs initView, initAction and initObserver in that order. onDestroyView
 * clears the binding. Hooks run inside tryCatch, so an exception is logged and reported instead of
 * crashing. checkAndRequestPermissions opens the picker, and onAttachmentPickingResult hands the
 * chosen files to filePathCallback and then clears it.
 */
package com.sylalio.banca06.presentation.base

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

import com.sylalio.banca06.presentation.helper.tryCatch
import com.dev.core.common.MainPermission
import com.dev.core.utils.i as logInfo
import com.u888.attachmentpicker.AttachmentPicker

abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment(), AttachmentPicker.ResultHandler {
    /** Log TAG **/
    private val tag = this.javaClass.simpleName

    /** View Binding **/
    private var _binding: VB? = null

    /**
     * Throws IllegalArgumentException if read before onCreateView sets the binding or after
     * onDestroyView clears it. Subclasses should only touch views between those two calls.
     */
    val binding: VB
        get() = requireNotNull(_binding)

    /**
     * The Abstract XML Inflate Get Binding ID
     */
    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) : VB

    /**
     * Binding Init Function called from onViewCreated
     */
    open fun initView(state: Bundle?) {}
    open fun initAction() {}

    /**
     * Binding Init Function called from onViewCreated
     */
    open fun initObserver() {}

    /**
     * Binding Call After onSaveInstanceState
     */
    open fun onSaveState(outState:  Bundle) {}

    /**
     * Binding Call After onViewStateRestored
     */
     open fun onViewRestored(state: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logInfo(tag, "onCreate")

        val windowInsetsController = WindowCompat.getInsetsController(
            requireActivity().window,
            requireActivity().window.decorView
        )

        windowInsetsController?.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // The listener is set on the activity's decor view, not the dialog's. It hides the
        // navigation bars again on every insets pass, then hands the insets on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().window.decorView) { view, insets ->
            windowInsetsController?.hide(WindowInsetsCompat.Type.navigationBars())
            ViewCompat.onApplyWindowInsets(view, insets)
        }

        tryCatch({ initFilePickerLauncher() })
    }

    /**
     * Dialog Window
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        logInfo(tag, "onCreateDialog")
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Create View
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logInfo(tag, "onCreateView")
        // The binding must be set before the return, because the binding getter fails while the
        // field is null.
        _binding = getViewBinding(inflater, container)
        return binding.root
    }

    /**
     * Life Cycle
     */
    override fun onDestroy() {
        super.onDestroy()
        logInfo(tag, "onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logInfo(tag, "onDestroyView")
        // Dropping the binding here keeps the fragment from holding views after they are
        // destroyed. Any later read of binding throws.
        tryCatch({ _binding = null })
    }

    override fun onDetach() {
        super.onDetach()
        logInfo(tag, "onDetach")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        logInfo(tag, "onLowMemory")
    }

    override fun onPause() {
        super.onPause()
        logInfo(tag, "onPause")
    }

    override fun onResume() {
        super.onResume()
        logInfo(tag, "onResume")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        logInfo(tag, "onSaveInstanceState")
        // Runs after super, so the subclass writes its entries into the same bundle the framework
        // saves.
        tryCatch({ onSaveState(outState) })
    }

    override fun onStart() {
        super.onStart()
        logInfo(tag, "onStart")
        tryCatch({
            // Done in onStart, when the dialog window exists, so the dialog fills the screen in
            // both directions.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        })
        try {
            // Any exception here is swallowed without logging, unlike the tryCatch calls that
            // report to Crashlytics.
            requireActivity().actionBar?.hide()
        }catch (_: Exception) {}
    }

    override fun onStop() {
        super.onStop()
        logInfo(tag, "onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logInfo(tag, "onViewCreated")
        // Each hook has its own tryCatch, so a failure in initView still lets initAction and
        // initObserver run.
        tryCatch({ initView(savedInstanceState) })
        tryCatch({ initAction() })
        tryCatch({ initObserver() })
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        logInfo(tag, "onViewStateRestored")
        tryCatch({ onViewRestored(savedInstanceState) })
    }

    /**
     * Safe Call Permissions
     */
    internal fun checkAndRequestPermissions() {
        MainPermission.checkAndRequestPermissions(
            requireContext(),
            MainPermission.PERMISSION_CHAT.toList()
        ) {
            // openFilePicker is reached only through the lambda handed to MainPermission here.
            openFilePicker()
        }
    }

    /**
     * File picker setup; nothing to prepare for the bottom sheet picker
     */
    private fun initFilePickerLauncher() {}

    /**
     * Shows the attachment picker bottom sheet (up to 5 files)
     */
    private fun openFilePicker() {
        // Shown on childFragmentManager, so the sheet belongs to this dialog. It allows at most 5
        // files.
        AttachmentPicker.Creator().multiPickLimit(5).create()
            .show(childFragmentManager, "AttachmentPickerBottomSheet")
    }

    /**
     * Handles Content File Permissions
     */
    var filePathCallback : ValueCallback<Array<Uri>>? = null
    override fun onAttach(context: Context) {super.onAttach(context);logInfo(tag, "onAttach")}
    /**
     * An empty result is delivered as null rather than an empty array. For example, 3 picked files
     * reach the callback as a 3-element array. The callback is then set to null, so each stored
     * callback receives one value at most. If none is stored, the result is dropped.
     */
    override fun onAttachmentPickingResult(attachmentUris:Array<Uri>) {
        Log.d("attachmentUris", "${attachmentUris.size}")

        if (attachmentUris.isEmpty()) {
            this.filePathCallback?.onReceiveValue(null)
        }else {
            this.filePathCallback?.onReceiveValue(attachmentUris)
        }
        this.filePathCallback = null
    }
}
