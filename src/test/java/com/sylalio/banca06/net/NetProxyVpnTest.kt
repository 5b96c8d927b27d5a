package com.sylalio.banca06.net

import android.app.Application
import android.content.Intent
import com.sylalio.banca06.presentation.service.ProxyVpn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [NetShadowVpnBuilder::class])
class NetProxyVpnTest {

    @After
    fun tearDown() {
        NetVpnRecord.builder = null
        NetVpnRecord.nullInterface = false
        NetVpnRecord.dnsServers.clear()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @Test
    fun startBuildsTheInterfaceInTheBackgroundAndStopClosesIt() {
        val start = Intent().putExtra(ProxyVpn.EXTRA_REBUILD, true)
        val controller = Robolectric.buildService(ProxyVpn::class.java, start).create().startCommand(0, 1)
        val vpn = controller.get()
        waitFor { vpn.vpnInterface != null }
        assertNotNull(vpn.vpnInterface)
        assertEquals(listOf("1.1.1.1", "1.0.0.1"), NetVpnRecord.dnsServers)

        controller.withIntent(Intent().setAction(ProxyVpn.ACTION_STOP)).startCommand(0, 2)
        assertNull(vpn.vpnInterface)
        assertTrue(shadowOf(vpn).isStoppedBySelf)
    }

    @Test
    fun withoutVpnConsentTheServiceStopsItself() {
        NetVpnRecord.nullInterface = true
        val controller = Robolectric.buildService(ProxyVpn::class.java, Intent()).create().startCommand(0, 1)
        waitFor { shadowOf(controller.get()).isStoppedBySelf }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        assertNull(controller.get().vpnInterface)
    }
}
