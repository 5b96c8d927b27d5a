/*
 * Base activity that sets up system-bar behaviour and orientation, owns a FragmentHelper-backed
 * stack of BaseCoreFragment screens, and hides the keyboard on taps outside a focused EditText.
 * Each push or pop method sets isPushFragment before calling the helper, and fragments read that
 * flag to pick their animation. The helper exists only between onCreate and onDestroy; stack calls
 * outside that window do nothing because of the safe calls.
 */
package com.dev.core.ui

import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.insets.NavBarHidingInsetsListener
import com.dev.core.utils.FragmentHelper
import com.dev.core.utils.hideKeyboard

abstract class BaseCoreActivity : AppCompatActivity(), FragmentHelper.FragmentAction {

    private var _fragmentHelper: FragmentHelper? = null
    open val fragmentHelper: FragmentHelper? get() = _fragmentHelper
    /**
     * Must be set before the helper's transaction runs, because BaseCoreFragment.onCreateAnimation
     * reads it: true gives slide_to_top to the current screen, false gives slide_out_right to the
     * other screen.
     */
    var isPushFragment = false // Trạng thái push/pop fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hidden bars come back briefly on a swipe, and the same controller goes to the decor
        // view's insets listener together with DEFAULT_STATE.
        WindowCompat.getInsetsController(window, window.decorView)?.let {
            it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

            ViewCompat.setOnApplyWindowInsetsListener(
                window.decorView,
                NavBarHidingInsetsListener(it, DEFAULT_STATE)
            )
        }

        // Follows the sensor in all four orientations unless the user has locked rotation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER

        // Ẩn ActionBar
        actionBar?.hide()

        // Khởi tạo FragmentHelper
        _fragmentHelper = FragmentHelper(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is released before its reference is cleared, so later stack calls become
        // no-ops.
        _fragmentHelper?.remove() // Remove FragmentHelper
        _fragmentHelper = null // Clear resource
    }

    override fun onBackPressed() {
        // Ẩn bàn phím khi nhấn nút back
        hideKeyboard()

        // Nếu có nhiều hơn một fragment, pop fragment
        if ((_fragmentHelper?.currentPageSize ?: 0) > 1) {
            // With two pages, Back pops down to one. With one page, or no helper (its size counts
            // as 0), Back goes to the default handling.
            popFragment()
        } else {
            // Only the root screen is shown, so Back leaves the activity
            super.onBackPressed()
        }
    }

    // Xử lý sự kiện chạm để ẩn bàn phím
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The check runs only at the start of a gesture, not on every move event.
        if (event.action == MotionEvent.ACTION_DOWN) {
            currentFocus?.let { view ->
                if (view is EditText) {
                    val outRect = Rect()
                    view.getGlobalVisibleRect(outRect)
                    // Raw screen coordinates are used because the global visible rect is in the
                    // same space.
                    if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                        view.clearFocus()
                        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(event)
    }

    /**
     * Push fragment
     */
    open fun pushFragment(baseFragment: BaseCoreFragment<*>) {
        isPushFragment = true
        _fragmentHelper?.pushFragment(baseFragment)
    }

    /**
     * Pop fragment
     */
    open fun popFragment(fragment: BaseCoreFragment<*>? = null) {
        // A null fragment is passed to the helper unchanged.
        isPushFragment = false
        _fragmentHelper?.popFragment(fragment)
    }

    /**
     * Pop to root fragment
     */
    open fun popToRootFragment() {
        isPushFragment = false
        _fragmentHelper?.popFragmentToRoot()
    }

    open fun popToFragment(baseFragment: BaseCoreFragment<*>) {
        isPushFragment = false
        // Only the class is passed, so the helper matches by type, not by this exact instance.
        _fragmentHelper?.popToFragment(baseFragment::class.java)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
