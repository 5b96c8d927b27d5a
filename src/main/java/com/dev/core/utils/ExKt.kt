/*
 * Small app-wide helpers with no shared state except the two top-level dialog variables. Both
 * showAction overloads inflate the same dialog layout, then pass the created dialog to baseDialog
 * before showing it, so system-bar handling is set up in one place. Failures are mostly absorbed:
 * the dialogs swallow exceptions, tryCatch hands them to an optional callback and the no-op log,
 * and the JSON helpers fall back to partial or empty lists.
 */
package com.dev.core.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController

import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible

import com.dev.core.R
import com.dev.core.databinding.DialogActionUpdateBinding

import java.util.Locale

import org.json.JSONArray

fun baseDialog(alertDialog: AlertDialog, isHideNavigation: Boolean = false) {

    // With no window there is nothing to style, so the function quietly does nothing.
    val window = alertDialog.window ?: return

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val controller = window.decorView.windowInsetsController ?: return

        if (isHideNavigation) {
            controller.hide(WindowInsets.Type.navigationBars())
        }

        // Bars hidden here reappear briefly on a swipe from the edge and then hide again, instead
        // of staying out for good.
        controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

    } else {
        @Suppress("DEPRECATION")
        window.decorView.apply {
            // Before API 30 the same effect needs the legacy flags; IMMERSIVE_STICKY gives the
            // swipe-to-peek behaviour.
            systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or (if (isHideNavigation) View.SYSTEM_UI_FLAG_HIDE_NAVIGATION else 0))
        }
    }

}

fun isMobileUrl(url: String?): Boolean {
    if (url == null) {
        return false
    }
    if (url.isEmpty()) {
        return false
    }

    // Lowercasing makes the checks case-insensitive, so "M.EXAMPLE.COM" counts as mobile.
    val lowerUrl = url.lowercase(Locale.getDefault())

    // The host must have a whole "m" or "mobile" label, as in m.site.com; the rest are plain
    // substring tests anywhere in the string, including the path and query.
    val hostLabels = lowerUrl.substringAfter("://").substringBefore('/').split('.')
    return hostLabels.contains("m") ||
            hostLabels.contains("mobile") ||
            lowerUrl.contains("/m/") ||
            lowerUrl.contains("/mobile/") ||
            lowerUrl.contains("?mobile") ||
            lowerUrl.contains("&mobile")
}


@Suppress("DEPRECATION")
fun isMyServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Matches on the fully qualified class name. Integer.MAX_VALUE removes the cap on how many
    // running services are returned.
    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}

fun openInCustomTab(context: Context?, url: String) {
    val builder = CustomTabsIntent.Builder()

    builder.setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK)
    // A null context throws here, before any intent is built.
    builder.setToolbarColor(ContextCompat.getColor(context!!, R.color.color_default))
    builder.setShowTitle(false)
    builder.setUrlBarHidingEnabled(true)
    builder.setStartAnimations(
        context,
        android.R.anim.fade_in,
        android.R.anim.fade_out
    )
    builder.setExitAnimations(
        context,
        android.R.anim.fade_in,
        android.R.anim.fade_out
    )

    val customTabsIntent = builder.build()
    if (context !is Activity) {
        // Starting an activity from a non-Activity context, such as an application or service
        // context, needs NEW_TASK or Android rejects the launch.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    customTabsIntent.launchUrl(context, url.toUri())
}

// Logging is disabled in this build, so the log functions do nothing.
val enableLog: Boolean
    get() = false

fun d(tag: String, data: Any) {
}

fun e(tag: String, data: Any) {
}

fun i(tag: String, data: Any) {
}

fun logError(tag: String, message: String) = e(tag, message)

fun logDebug(tag: String, message: String) = d(tag, message)


fun View.setSafeOnClickListener(interval: Long = 600L, onSafeClick: (View) -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        // Starts at 0, so the first click always passes. With interval 600: a click at 1000 runs,
        // one at 1400 is dropped (400 < 600) without moving the mark, and one at 1600 runs.
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime >= interval) {
                lastClickTime = currentTime
                onSafeClick(v)
            }
        }
    })
}

// Dialog
var imageURL = ""
var imageID = 0

/**
 * The cancel button only dismisses the dialog; only the confirm button runs tag.
 */
fun showAction(context: Activity, title: String, body: String, tag: () -> Unit) {
    try {
        val bindingDialog = DialogActionUpdateBinding.inflate(context.layoutInflater)
        val actionDialog = AlertDialog.Builder(context, R.style.TransparentDialog)
        actionDialog.setView(bindingDialog.root)
        val dialog = actionDialog.create()
        baseDialog(dialog, isHideNavigation = true)
        bindingDialog.titleT.text = title
        bindingDialog.contentT.text = body

        bindingDialog.textProgress.setOnClickListener {
            tag.invoke()
            dialog.dismiss()
        }

        bindingDialog.textCancel.isVisible = true
        bindingDialog.line.isVisible = true

        bindingDialog.textCancel.setOnClickListener { dialog.dismiss() }

        // Back presses and outside touches cannot close the dialog, so one of the two buttons must
        // be used.
        dialog.setCancelable(false)
        dialog.show()
    } catch (_: Exception) {
    }
}

fun showAction(
    context: Activity,
    title: String,
    body: String,
    tag: () -> Unit,
    cancel: (() -> Unit)? = {}
) {
    try {
        val bindingDialog = DialogActionUpdateBinding.inflate(context.layoutInflater)
        val actionDialog = AlertDialog.Builder(context, R.style.TransparentDialog)
        actionDialog.setView(bindingDialog.root)
        val dialog = actionDialog.create()
        baseDialog(dialog, isHideNavigation = true)
        bindingDialog.titleT.text = title
        bindingDialog.contentT.text = body

        bindingDialog.textProgress.setOnClickListener {
            tag.invoke()
            dialog.dismiss()
        }

        bindingDialog.textCancel.isVisible = true
        bindingDialog.line.isVisible = true

        bindingDialog.textCancel.setOnClickListener {
            // The default empty lambda means callers who omit cancel get a plain dismiss; passing
            // null has the same effect.
            cancel?.invoke()
            dialog.dismiss()
        }

        dialog.setCancelable(false)
        dialog.show()
    } catch (_: Exception) {
    }
}


inline fun tryCatch(
    action: () -> Unit,
    className: String = "EVENT_EXCEPTION",
    noinline event: ((e: Exception) -> Unit)? = null
) {
    try {
        action()
    } catch (e: Exception) {
        // A null message becomes the text "null" rather than failing.
        val error = e.message.toString()
        // The callback runs before the log call, and the exception is not rethrown.
        event?.invoke(e)
        e(className, error)
    }
}

fun JSONArray.toArrayList(): ArrayList<String> {
    val arrayListStrings = arrayListOf<String>()
    try {
        // If reading an element throws, the loop stops and the list keeps only the elements before
        // it.
        for (index in 0 until length()) {
            arrayListStrings.add(getString(index))
        }
    } catch (e: Exception) {
    }
    return arrayListStrings
}

fun String.toArrayListUsingJson(): ArrayList<String> {
    return try {
        // "[\"a\",\"b\"]" gives [a, b]. Text that is not a JSON array, such as "abc", gives an
        // empty list.
        val list = JSONArray(this)
        list.toArrayList()
    } catch (e: Exception) {
        arrayListOf()
    }
}
