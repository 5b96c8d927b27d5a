package com.sylalio.banca06.net

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import com.dev.core.CoreApp
import com.dev.core.data.local.AppCache
import com.sylalio.banca06.R
import com.sylalio.banca06.presentation.MainActivity
import com.sylalio.banca06.presentation.service.DnsService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import stubs.StubServer
import java.time.Duration

/** J8 through MainActivity: connectivity changes reach its BaseActivity callbacks. */
@RunWith(RobolectricTestRunner::class)
class NetMainActivityTest {
    private val server = StubServer.start(StubServer.PORT)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        server.stop(0)
        stopKoin()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    private fun openLoaded(): MainActivity {
        ShadowVpnService.setPrepareResult(null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { shadowOf(activity.webView).lastLoadedUrl != null }
        return activity
    }

    private fun connect(transport: Int?) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (transport != null) {
            shadowOf(caps).addTransportType(transport)
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun vpnComingUpWhileTheDnsServiceRunsMarksDnsStarted() {
        openLoaded()
        val running = ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, DnsService::class.java) }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        assertFalse(AppCache.isStartDns())
        connect(NetworkCapabilities.TRANSPORT_VPN)
        assertEquals("VPN", CoreApp.netWorkType)
        idleUntil { AppCache.isStartDns() }
        assertTrue(AppCache.isStartDns())
    }

    @Test
    fun lostConnectionShowsTheNoInternetDialogAndItsButtonRestartsTheDnsService() {
        openLoaded()
        connect(null)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Lets MainActivity's own offline check finish before the button is pressed.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        shadowOf(app).clearStartedServices()
        dialog.findViewById<View>(R.id.textProgress).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(DnsService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }
}
