/*
 * Base dialog fragment that inflates its view binding, shows a transparent, nearly screen-wide
 * dialog and can keep the host activity's status bar hidden. onCreate installs an insets listener
 * on the activity's decor view, and onDestroy removes it. onCreateDialog styles the window, and
 * onCreateView stores the binding that the `binding` getter serves until onDestroyView clears it.
 * onViewCreated then passes initView, initAction and initObserver to tryCatch in that order.
 * onStart sizes the window each time the dialog starts.
 */
package com.u888.attachmentpicker.ui.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.u888.attachmentpicker.AppResourceIds
import com.u888.attachmentpicker.ui.extension.reflectViewBinding
import com.u888.attachmentpicker.ui.extension.tryCatch

abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    private val logTag: String = javaClass.simpleName

    private var _binding: VB? = null
    /**
     * Read by the insets listener on every dispatch and by onStart, so a subclass can override it
     * or change it at runtime.
     */
    open var isHideStatusBar = true

    /**
     * error() throws IllegalStateException whenever _binding is null, which is before onCreateView
     * and after onDestroyView.
     */
    val binding: VB
        get() = _binding ?: error("Should be called after onCreateView!")

    /**
     * Pixels taken from each side in onStart: on a 1080 px wide screen with a margin of 40, the
     * window is 1080 - 80 = 1000 px wide.
     */
    open val horizontalMargin = 0

    @get:LayoutRes
    abstract val layoutRes: Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.i(logTag, "onAttach")
    }


    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(logTag, "onCreate")
        // Runs before any view exists; requireActivity() succeeds here because onAttach has
        // already run.
        initStatusBar()
    }

    @CallSuper
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Log.i(logTag, "onCreateDialog")
        return super.onCreateDialog(savedInstanceState)
            .also { dialog ->
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window?.attributes?.run {
                    // The animation comes from attributes set before the dialog is shown.
                    windowAnimations = AppResourceIds.style.DialogAnimationDefault
                }
            }
    }

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        @Suppress("UNCHECKED_CAST")
        _binding = reflectViewBinding<VB>(inflater, container)
        return binding.root
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i(logTag, "onViewCreated")
        // Each hook gets its own tryCatch call, so the three run as separate steps in this fixed
        // order.
        tryCatch({
            initView(savedInstanceState)
        })
        tryCatch({
            initAction()
        })
        tryCatch({
            initObserver()
        })
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Log.i(logTag, "onViewStateRestored")
        tryCatch({
            onViewRestored(savedInstanceState)
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.i(logTag, "onSaveInstanceState")
        tryCatch({
            onSaveState(outState)
        })
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        Log.i(logTag, "onDestroyView")
        tryCatch({
            // Runs after super.onDestroyView(); any access to `binding` after this point throws.
            onDestroyBinding()
        })
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        Log.i(logTag, "onDestroy")
        // The activity outlives the dialog, so the insets listener set in initStatusBar comes off.
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().window.decorView, null)
    }

    override fun onDetach() {
        super.onDetach()
        Log.i(logTag, "onDetach")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Log.i(logTag, "onLowMemory")
    }

    override fun onStop() {
        super.onStop()
        Log.i(logTag, "onStop")
    }

    override fun onPause() {
        super.onPause()
        Log.i(logTag, "onPause")
    }

    override fun onResume() {
        super.onResume()
        Log.i(logTag, "onResume")
    }

    open fun initView(state: Bundle?) = Unit
    open fun initObserver() = Unit
    open fun initAction() = Unit

    open fun onViewRestored(state: Bundle?) = Unit
    open fun onSaveState(outState: Bundle) = Unit

    private fun initStatusBar() {
        val window = requireActivity().window
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // The !! throws NullPointerException if no controller is returned for the activity window.
        windowInsetsController!!.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // This replaces any insets listener already set on the activity's decor view, until
        // onDestroy. isHideStatusBar is read on every insets pass, so later changes take effect
        // on the next dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            if (isHideStatusBar) {
                // Issued again on every insets pass, so the hide is reapplied whenever the system
                // dispatches insets.
                windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
            }
            // Hands the insets on to the view's default handling so the decor view still lays out
            // with them.
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }

    private fun onDestroyBinding() {
        _binding = null
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        Log.i(logTag, "onStart")
        tryCatch({
            // Stretch the dialog to the screen width, keeping the horizontal margin on both sides.
            dialog?.window?.setLayout(
                resources.displayMetrics.widthPixels - horizontalMargin * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        })
        if (isHideStatusBar) {
            // Uses the platform action bar, so the safe call does nothing when the activity has
            // none.
            requireActivity().actionBar?.hide()
        }
    }
}
