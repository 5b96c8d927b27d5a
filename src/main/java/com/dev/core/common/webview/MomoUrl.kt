/*
 * Opens a payment-app deep link with ACTION_VIEW, and opens that app's store listing instead when
 * no app can take the link.
 */
package com.dev.core.common.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.net.toUri

/**
 * Opens a momo:// link in the MoMo app, or its store page when the app is not installed.
 */
fun handleMomoUrl(url: String, context: Context) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
    } catch (e: ActivityNotFoundException) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.mservice.momotransfer".toUri())
        )
    }
}
