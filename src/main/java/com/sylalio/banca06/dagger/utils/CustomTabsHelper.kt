/*
 * Opens a URL in a Custom Tab with the dark colour scheme, no page title and a URL bar that stays
 * visible. It fades in and out on entry and exit.
 */
package com.sylalio.banca06.dagger.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import javax.inject.Singleton

@Singleton
class CustomTabsHelper(private val context: Context) {

    fun openUrl(url: String) {
        val intentBuilder = CustomTabsIntent.Builder().apply {
            setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK)
            setShowTitle(false)
            setUrlBarHidingEnabled(false)
            setStartAnimations(
                context,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            setExitAnimations(
                context,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        }
        val customTabsIntent = intentBuilder.build()
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK. An Activity context opens the tab in its own task.
        if (context !is Activity) {
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Uri.parse does not validate the string, and launchUrl opens whatever Uri it produces.
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }
}
