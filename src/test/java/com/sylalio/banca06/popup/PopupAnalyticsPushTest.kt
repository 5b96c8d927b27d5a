package com.sylalio.banca06.popup

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.sylalio.banca06.presentation.helper.AnalyticsHelper
import com.sylalio.banca06.presentation.helper.tryCatch
import com.sylalio.banca06.presentation.service.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PopupAnalyticsPushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun push(vararg data: Pair<String, String>) =
        RemoteMessage(Bundle().apply { putString("gcm.n.e", "1"); data.forEach { putString(it.first, it.second) } })

    @Test fun pushMessageIsShownAsNotification() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(push("gcm.n.title" to "Khuyến mãi", "gcm.n.body" to "Nạp tiền"))
        val shown = notifications.single()
        assertEquals("Khuyến mãi", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Nạp tiền", shown.extras.getString(Notification.EXTRA_TEXT))
        assertTrue(shown.contentIntent != null)
    }

    @Test fun pushWithoutTitleUsesTheDefaultTitle() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(push("gcm.n.body" to "Nạp tiền"))
        assertEquals("Acme", notifications.single().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test fun dataOnlyPushShowsNothing() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("link", "x") }))
        assertTrue(notifications.isEmpty())
    }

    /** Firebase Analytics under Robolectric: listening and the three event kinds run without failing. */
    @Test fun analyticsEventsAreLoggedOnceListening() {
        AnalyticsHelper.listen(app)
        AnalyticsHelper.trackScreenMain("Main", "MainActivity")
        AnalyticsHelper.trackScreen("ALL_LINK_ERROR", "MainActivity")
        AnalyticsHelper.logExceptionToFirebase(IllegalStateException("x"), "MainActivity", "load")
    }

    @Test fun crashLoggingWithoutFirebaseConfigDoesNotEscape() {
        var seen: Exception? = null
        tryCatch({ throw IllegalStateException("boom") }, "PopupTest") { seen = it }
        assertEquals("boom", seen?.message)
    }
}
