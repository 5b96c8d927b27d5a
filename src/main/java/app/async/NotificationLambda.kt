/*
 * Logs an incoming push notification's body, then gives its title and body to the messaging
 * service to show.
 */
package app.async

import android.util.Log
import com.sylalio.banca06.presentation.service.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class NotificationLambda(
    val notification: RemoteMessage.Notification,
    val service: MyFirebaseMessagingService
) : () -> Unit {
    override fun invoke(): Unit {
        Log.d("FCM", "Message Notification Body: ${notification.body}")
        // Tách và hiển thị thông báo
        val title = notification.title ?: "Acme"
        val body = notification.body
        service.showNotification(title, body)
    }
}
