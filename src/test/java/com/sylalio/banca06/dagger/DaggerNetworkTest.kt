/*
 * Simulates losing connectivity in the Dagger variant while the stub is healthy. After the
 * activity starts, the shadow ConnectivityManager's active network is cleared and a connectivity
 * broadcast is sent. The test expects the no-internet alert, restores the network, and checks that
 * the alert's positive button dismisses it and starts ProxyTVpn.
 */
package com.sylalio.banca06.dagger

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.sun.net.httpserver.HttpServer
import com.sylalio.banca06.R
import com.sylalio.banca06.dagger.service.ProxyTVpn
import com.sylalio.banca06.dagger.utils.NetworkUtils
import com.sylalio.banca06.presentation.DiApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService

/** Losing the network: NetworkChangeReceiver reports it, the no-internet dialog shows, and leaving it restarts ProxyTVpn. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DiApp::class)
class DaggerNetworkTest {
    private lateinit var server: HttpServer

    @Before
    fun start() {
        server = DaggerStub.start(false)
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun offlineShowsTheNoInternetDialogAndItsDismissRestartsTheVpn() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainDaggerActivity::class.java).setup().get()
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network is kept so it can be put back before the dialog is dismissed.
        val online = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        // Confirms that the cleared state reads as offline before the broadcast depends on it.
        assertFalse(NetworkUtils.isInternetAvailable(app))

        // Sent through the application, so any receiver registered for CONNECTIVITY_ACTION gets
        // it.
        @Suppress("DEPRECATION")
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val dialog = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }!!
        assertEquals(app.getString(R.string.sms_no_internet), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // The network must be back and VPN consent granted before the click, because the click is
        // what starts ProxyTVpn.
        shadowOf(manager).setActiveNetworkInfo(online as NetworkInfo)
        ShadowVpnService.setPrepareResult(null) // VPN consent already given
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the main-thread work queued by the click before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(ProxyTVpn::class.java.name, shadowOf(activity).nextStartedService?.component?.className)
    }
}
