/*
 * Handles push messages: for one that carries a notification payload, it builds a high-importance
 * notification whose tap opens the app's launch activity. Data-only messages produce nothing here.
 */
package com.sylalio.banca06.presentation.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.async.NotificationLambda
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.sylalio.banca06.R
import com.sylalio.banca06.presentation.helper.tryCatch

/**
 * Push messages: a message with a notification part is shown as a notification that opens the
 * app (NotificationLambda holds the body of onMessageReceived).
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // notification is null for data-only messages, so those are skipped.
        remoteMessage.notification?.let { tryCatch(NotificationLambda(it, this)) }
    }

    fun showNotification(title: String, body: String?) {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel id and its visible name are both the notification string resource.
        val channelId = getString(R.string.notification)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel on every call does no harm, since an existing id keeps its
            // settings.
            manager.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH))
        }
        val intent = PendingIntent.getActivity(
            this, 0, packageManager.getLaunchIntentForPackage(packageName), PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(intent)
            .build()
        // The id is the current time in milliseconds cut down to an Int, so each notification gets
        // a new id and none replaces an earlier one, unless two arrive in the same millisecond.
        manager.notify(System.currentTimeMillis().toInt(), notification)
    }
}
