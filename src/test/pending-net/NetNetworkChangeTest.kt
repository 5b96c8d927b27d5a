package com.sylalio.banca06.net

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.dev.core.CoreApp
import com.sylalio.banca06.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.app.Application

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetNetworkChangeTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = netKoin()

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
    fun connectivityChangeReachesTheActivityWithItsType() {
        val activity = Robolectric.buildActivity(NetTestActivity::class.java).setup().get()
        connect(NetworkCapabilities.TRANSPORT_VPN)
        connect(NetworkCapabilities.TRANSPORT_WIFI)
        assertEquals(listOf(true to "VPN", true to "WIFI"), activity.networkCalls)
        assertEquals("WIFI", CoreApp.netWorkType)
    }

    @Test
    fun lostConnectionShowsTheDialogAndItsButtonReloads() {
        val activity = Robolectric.buildActivity(NetTestActivity::class.java).setup().get()
        connect(null)
        connect(null)
        assertEquals(listOf(false to "", false to ""), activity.networkCalls)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(true, dialog.isShowing)
        dialog.findViewById<View>(R.id.textProgress).performClick()
        assertEquals(1, activity.afterNotification)
    }

    @Test
    fun nothingArrivesAfterTheActivityIsDestroyed() {
        val controller = Robolectric.buildActivity(NetTestActivity::class.java).setup()
        controller.pause().stop().destroy()
        connect(NetworkCapabilities.TRANSPORT_CELLULAR)
        assertEquals(emptyList<Pair<Boolean, String>>(), controller.get().networkCalls)
    }
}
