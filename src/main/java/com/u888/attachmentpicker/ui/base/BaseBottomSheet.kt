/*
 * Base for bottom-sheet dialogs that inflate their binding by reflection, draw edge to edge and
 * hide the navigation bar while shown. When the dialog attaches to its window, the container's
 * first insets pass reports the status and navigation bar heights once to overridable adapt hooks.
 * By default the status bar height is added to the root's top margin. The binding lives from
 * onCreateView to onDestroyView, and onViewCreated then calls setupViews before setupActions.
 */
package com.u888.attachmentpicker.ui.base

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.viewbinding.ViewBinding
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.ui.extension.reflectViewBinding

/**
 * 底部弹出菜单基类
 */
abstract class BaseBottomSheet<VB : ViewBinding>: BottomSheetDialogFragment()  {

    /**
     * Non-null only between onCreateView and onDestroyView; viewBinding throws outside that span,
     * while weakViewBinding returns null.
     */
    private var binding: VB? = null

    @get:LayoutRes
    abstract val layoutRes: Int

    /**
     * 获取ViewBinding存在的话
     */
    val viewBinding: VB
        get() = binding ?: throw IllegalStateException("Should be called after onCreateView!")

    /**
     * 弱引用`viewBinding`的获取，可能为空
     */
    val weakViewBinding: VB?
        get() = binding

    override fun getTheme(): Int = R.style.BottomSheetThemeDefault

    /**
     * An anonymous BottomSheetDialog, so the edge-to-edge setup runs in onAttachedToWindow, once
     * the dialog's window is attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = object : BottomSheetDialog(
        requireContext(), getTheme()
    ){
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            val window = window ?: return
            enableEdgeToEdge(
                window,
                requireDialog(),
                this@BaseBottomSheet::adaptToStatusBarOverlap,
                this@BaseBottomSheet::adaptToNavigationBarOverlap
            )
        }
    }

    private fun enableEdgeToEdge(
        window: Window,
        dialog: Dialog,
        onStatusBarOverlap: (Int) -> Unit,
        onNavigationBarOverlap: (Int) -> Unit
    ) {
        // Content draws behind the system bars, so insets reach the listener below instead of
        // being fitted by the decor.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            // On Q and later, stops the system adding a contrast scrim behind the navigation bar.
            window.isNavigationBarContrastEnforced = false
        }
        dialog.findViewById<View>(MaterialR.id.container)?.apply {
            //显式关闭FitsSystemWindow绕过View.dispatchApplyWindowInsets的走向
            fitsSystemWindows = false
            // Guards the one-time report: the listener runs on every insets dispatch, but only the
            // first heights reach the hooks.
            var hasPaddingBottom = false
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                val navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                // 只在首次分发时通知覆盖高度
                if (!hasPaddingBottom) {
                    hasPaddingBottom = true
                    onStatusBarOverlap(statusBarHeight)
                    onNavigationBarOverlap(navigationBarHeight)
                }
                // Insets are returned unconsumed, so child views still receive them.
                insets
            }
        }
        // The coordinator also drops fitsSystemWindows, so it doesn't pad itself for the same
        // bars.
        dialog.findViewById<View>(MaterialR.id.coordinator)?.apply {
            //显式关闭FitsSystemWindow绕过View.dispatchApplyWindowInsets的走向
            fitsSystemWindows = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored before viewBinding is read, so the getter doesn't throw here.
        binding = reflectViewBinding(inflater, container)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the view is destroyed, so the fragment holds no reference to the old view
        // tree.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Returns early when there is no dialog or window. R and later hide the navigation bar
        // through the insets controller; older releases use immersive-sticky system UI flags.
        with(dialog?.window ?: return) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                decorView.windowInsetsController?.hide(WindowInsets.Type.navigationBars())
            } else {
                decorView.systemUiVisibility = SYSTEM_UI_FLAG_IMMERSIVE_STICKY or SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        SYSTEM_UI_FLAG_LAYOUT_STABLE or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupActions()
    }

    /**
     * 当status bar 覆盖时的处理
     *
     * @param statusBarHeight status bar高度
     */
    open fun adaptToStatusBarOverlap(statusBarHeight: Int) {
        // Subclasses that return true keep the sheet's margin unchanged. Otherwise the height is
        // added, for example a 24px status bar turns a topMargin of 0 into 24.
        if (isOverlappedByStatusBar()) return
        // updateLayoutParams casts to MarginLayoutParams and throws if the root's params are of
        // another type.
        viewBinding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin += statusBarHeight
        }
    }

    /**
     * 当navigation bar 覆盖时的处理
     *
     * @param navigationBarHeight navigation bar高度
     */
    open fun adaptToNavigationBarOverlap(navigationBarHeight: Int) {

    }

    /**
     * Defaults to false, so adaptToStatusBarOverlap pushes the root below the status bar.
     */
    open fun isOverlappedByStatusBar(): Boolean = false

    /**
     * Called from onViewCreated after the binding exists, before setupActions.
     */
    abstract fun setupViews()

    abstract fun setupActions()


}
