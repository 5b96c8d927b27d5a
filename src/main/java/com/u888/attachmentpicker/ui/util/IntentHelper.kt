/*
 * Opens the system settings page for this app's own package.
 */
package com.u888.attachmentpicker.ui.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.activity.result.ActivityResultLauncher

internal object IntentHelper {
    fun launchAppDetailsSettings(
        context: Context,
        launcher: ActivityResultLauncher<Intent>? = null
    ) {
        val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.parse("package:${context.packageName}")
        }

        // When a launcher is given it starts the intent, so the caller's result callback fires on
        // return; otherwise the context starts it directly.
        launcher?.launch(intent) ?: context.startActivity(intent)
    }
}
