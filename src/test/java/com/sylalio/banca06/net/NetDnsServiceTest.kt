package com.sylalio.banca06.net

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.dev.core.common.service.TypeStatusNet
import com.sylalio.banca06.presentation.service.DnsService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [NetShadowVpnBuilder::class])
class NetDnsServiceTest {

    @Before
    fun setUp() {
        netKoin()
        // Consent given earlier: VpnService.prepare() gives no intent to ask it.
        ShadowVpnService.setPrepareResult(null)
    }

    @After
    fun tearDown() {
        NetVpnRecord.builder = null
        NetVpnRecord.dnsServers.clear()
        stopKoin()
    }

    private fun NetTestActivity.nextServiceIntent(): Intent = shadowOf(this).nextStartedService

    @Test
    fun activityStartsStopsAndRestartsTheDnsService() {
        val activity = Robolectric.buildActivity(NetTestActivity::class.java).setup().get()
        activity.runDns()
        val start = activity.nextServiceIntent()
        assertEquals(DnsService::class.java.name, start.component?.className)
        assertEquals(TypeStatusNet.DNS, activity.typeNet)
        assertFalse(start.getBooleanExtra(DnsService.EXTRA_ALT_ADDRESS, true))

        activity.stopDnsService()
        assertEquals(DnsService.ACTION_STOP, activity.nextServiceIntent().action)

        activity.runDns(true)
        val restart = activity.nextServiceIntent()
        assertEquals(TypeStatusNet.VPN, activity.typeNet)
        assertTrue(restart.getBooleanExtra(DnsService.EXTRA_ALT_ADDRESS, false))
    }

    @Test
    fun vpnConsentIsAskedFirstAndItsResultStartsTheService() {
        val consent = Intent("android.net.vpn.CONSENT")
        ShadowVpnService.setPrepareResult(consent)
        val activity = Robolectric.buildActivity(NetTestActivity::class.java).setup().get()
        activity.typeNet = TypeStatusNet.DNS
        activity.restartVpn()
        assertNull(shadowOf(activity).peekNextStartedService())
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(consent.action, asked.intent.action)
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.nextServiceIntent().getBooleanExtra(DnsService.EXTRA_ALT_ADDRESS, true))
    }

    @Test
    fun serviceBuildsItsInterfaceWithTheNamedDnsServersAndGoesForeground() {
        val intent = Intent().putExtra(DnsService.EXTRA_ALT_ADDRESS, true)
        val controller = Robolectric.buildService(DnsService::class.java, intent).create().startCommand(0, 1)
        val service = controller.get()
        assertEquals(listOf("1.1.1.1", "1.0.0.1", "2606:4700:4700::1111", "2606:4700:4700::1001"), NetVpnRecord.dnsServers)
        val config = ReflectionHelpers.getField<Any>(NetVpnRecord.builder, "mConfig")
        assertEquals(4, ReflectionHelpers.getField<List<String>>(config, "dnsServers").size)
        assertEquals("AcmeDNS", ReflectionHelpers.getField<String>(config, "session"))
        val addresses = ReflectionHelpers.getField<List<Any>>(NetVpnRecord.builder, "mAddresses").map { it.toString() }
        assertTrue(addresses.toString(), addresses.contains("192.168.0.2/24"))
        assertNotNull(service.vpnInterface)
        assertNotNull(shadowOf(service).lastForegroundNotification)

        controller.withIntent(Intent().setAction(DnsService.ACTION_STOP)).startCommand(0, 2)
        assertNull(service.vpnInterface)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun withoutVpnConsentTheServiceStopsItself() {
        val controller = Robolectric.buildService(DnsService::class.java, Intent()).create()
        // establish() gives null when the consent was not given or was revoked.
        NetVpnRecord.nullInterface = true
        try {
            controller.startCommand(0, 1)
        } finally {
            NetVpnRecord.nullInterface = false
        }
        assertNull(controller.get().vpnInterface)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        assertNull(shadowOf(controller.get()).lastForegroundNotification)
    }
}
