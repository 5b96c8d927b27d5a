/*
 * Base activity that fixes the screen orientation, keeps the navigation bar hidden and inflates
 * its view binding by reflection from its type argument. onCreate runs these steps in order,
 * ending with initView and initAction, so both hooks can use `binding`. The binding is cleared in
 * onDestroy.
 */
package com.u888.attachmentpicker.ui.base

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBinding
import com.u888.attachmentpicker.ui.extension.tryCatch
import java.lang.reflect.ParameterizedType

abstract class BaseXActivity<T: ViewBinding> : AppCompatActivity() {

    companion object { const val defaultValue = 0 }

    private var _binding: T? = null

    val binding: T
        get() = _binding
            ?: throw IllegalStateException("Should be called after onCreateView!")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only API 26 gets SCREEN_ORIENTATION_LOCKED; every other version is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        initNavBar()
        actionBar?.hide()
        // Comes before initView and initAction, which would otherwise find _binding null.
        tryCatch({ initBinding() })
        tryCatch({ initView() })
        tryCatch({ initAction() })
    }

    open fun initView(){}
    open fun initAction(){}

    // Inflates the binding class given as the type argument and shows its root view.
    private fun initBinding() {
        // The cast requires the direct superclass to be BaseXActivity with a concrete class
        // argument; an intermediate generic subclass causes a ClassCastException.
        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        @Suppress("UNCHECKED_CAST")
        _binding = bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as T
        setContentView(binding.root)
    }

    private fun initNavBar() {
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController!!.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
