@file:JvmName("HelperExKt")

package com.sylalio.banca06.presentation.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowInsets

import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.sylalio.banca06.R
import com.sylalio.banca06.databinding.DialogActionUpdateBinding
import com.dev.core.utils.e as logError
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Does nothing if the dialog has no window.
 */
fun baseDialog(alertDialog: AlertDialog, isHideNavigation:Boolean = false) {
    val window = alertDialog.window ?: return
    // API 30 and up use WindowInsetsController. Older versions fall back to systemUiVisibility
    // flags.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
        // If the decor view has no controller, nothing is applied.
        window.decorView.windowInsetsController?.apply {
            if(isHideNavigation) hide(WindowInsets.Type.navigationBars())
            show(WindowInsets.Type.statusBars())
        }
    }else {
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // The layout flags are always set. The bar itself is hidden only when isHideNavigation is
        // true.
        if(isHideNavigation) flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.decorView.systemUiVisibility = flags
    }
}

/**
 * Logs an exception to Crashlytics for crash reporting.
 *
 * This function records an exception in Firebase Crashlytics to help track
 * and diagnose crashes.
 *
 * @param e The exception to be logged.
 */
fun logException(e: Exception) {
    try {
        // getInstance throws if Firebase is not initialized, and that case falls into the catch.
        FirebaseCrashlytics.getInstance().recordException(e)
    } catch (exception: Exception) {
        // If Crashlytics fails, log the error locally
        logError("CRASHLYTICS_ERROR", "Failed to record exception to Crashlytics: ${exception.message}")
    }
}

/**
 * Opens the given URL in a Custom Tab within the app.
 *
 * This function uses Chrome Custom Tabs to open a URL within the app instead of a new browser.
 * It customizes the appearance of the tab with a toolbar color and fade animations.
 *
 * @param context The context used to launch the Custom Tab; must not be null.
 * @param url The URL to open in the Custom Tab.
 */
fun openInCustomTab(context: Context?, url: String) {
    val builder = CustomTabsIntent.Builder().apply {
        setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK)
        // A null context throws NullPointerException here, before anything is launched.
        setToolbarColor(ContextCompat.getColor(context!!, R.color.color_default))
        setShowTitle(false)
        setUrlBarHidingEnabled(true)
        setStartAnimations(context, android.R.anim.fade_in, android.R.anim.fade_out)
        setExitAnimations(context, android.R.anim.fade_in, android.R.anim.fade_out)
    }

    val customTabsIntent = builder.build()
    customTabsIntent.intent.apply {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    customTabsIntent.launchUrl(context!!, Uri.parse(url))
}

/**
 * A call with four arguments resolves to this overload, because the other one would need its
 * default. Cancel here only dismisses the dialog.
 */
fun showAction(
    context: Activity,
    title: String,
    body: String,
    action: () -> Unit
) {

    try {
        // Inflate the dialog view using the provided layout inflater
        val dialogBinding = DialogActionUpdateBinding.inflate(context.layoutInflater)

        // Create an AlertDialog with the inflated view
        val dialog = AlertDialog.Builder(context, R.style.TransparentDialog).apply {
            setView(dialogBinding.root)
        }.create()

        // Configure the dialog window (e.g., baseDialog function for any custom styling)
        baseDialog(dialog, true)

        // Set title and body for the dialog
        dialogBinding.titleT.text = title
        dialogBinding.contentT.text = body

        // Configure the continue button with a click listener
        dialogBinding.textProgress.setOnClickListener {
            // The click runs after this function returns, outside the try. If action throws, the
            // dialog stays open and the exception is not caught here.
            action()
            dialog.dismiss()
        }

        dialogBinding.textCancel.visibility = View.VISIBLE
        dialogBinding.line.visibility = View.VISIBLE

        dialogBinding.textCancel.setOnClickListener { dialog.dismiss() }
        // Show the dialog
        dialog.setCancelable(false)
        // With cancelable set to false, back and outside taps do not dismiss the dialog. Only the
        // two buttons do.
        dialog.show()
    } catch (_: Exception) {
        // Exceptions during dialog creation are ignored
    }
}

/**
 * A null cancel and the default empty lambda both just dismiss the dialog.
 */
fun showAction(
    context: Activity,
    title: String,
    body: String,
    action: () -> Unit,
    cancel: (() -> Unit)? = {}
) {
    try {
        // Inflate the dialog layout using view binding
        val dialogBinding = DialogActionUpdateBinding.inflate(context.layoutInflater)

        // Create the dialog using the custom dialog builder
        val dialog = AlertDialog.Builder(context, R.style.TransparentDialog)
            .setView(dialogBinding.root)
            .create()

        baseDialog(dialog, true)
        dialogBinding.titleT.text = title
        dialogBinding.contentT.text = body
        dialogBinding.textProgress.setOnClickListener {
            action()
            dialog.dismiss()
        }
        dialogBinding.textCancel.visibility = View.VISIBLE
        dialogBinding.line.visibility = View.VISIBLE
        dialogBinding.textCancel.setOnClickListener {
            cancel?.invoke()
            dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.show()
    } catch (_: Exception) { }
}

/**
 * Catches Exception only, so Errors still propagate. The event callback runs before the exception
 * is logged.
 */
fun tryCatch(action: () -> Unit, className: String = "EVENT_EXCEPTION", event: ((Exception) -> Unit)? = null){
    try {
        action()
    }catch (e:Exception){
        // A null message becomes the string "null".
        val errorMessage = e.message.toString()
        event?.invoke(e)
        logError(className,errorMessage)
        logException(e)
    }
}
