/*
 * Starts ProxyTVpn directly with its VPN extra, after setting the proxy host and port on
 * MainDaggerActivity's static fields. It then reads the proxy back out of the builder that
 * NetVpnRecord holds while NetShadowVpnBuilder shadows the VPN builder.
 */
package com.sylalio.banca06.dagger

import android.content.Intent
import android.net.ProxyInfo
import com.sylalio.banca06.dagger.service.ProxyTVpn
import com.sylalio.banca06.net.NetShadowVpnBuilder
import com.sylalio.banca06.net.NetVpnRecord
import com.sylalio.banca06.presentation.DiApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** ProxyTVpn as BaseDaggerActivity.runDns(true) starts it, with the proxy the remote data named. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DiApp::class, shadows = [NetShadowVpnBuilder::class])
class DaggerProxyTVpnTest {

    /**
     * Reads the builder's private mConfig, then that object's proxyInfo, by reflection; renaming
     * either field breaks this helper.
     */
    private fun proxyOf(builder: Any): ProxyInfo? {
        val config = builder.javaClass.getDeclaredField("mConfig").apply { isAccessible = true }.get(builder)
        return config.javaClass.getDeclaredField("proxyInfo").apply { isAccessible = true }.get(config) as ProxyInfo?
    }

    @Test
    fun startsWithTheRemoteProxy() {
        MainDaggerActivity.userProxy = true
        MainDaggerActivity.ip = "proxy.stub.test"
        MainDaggerActivity.port = 65499
        val intent = Intent(RuntimeEnvironment.getApplication(), ProxyTVpn::class.java).putExtra(ProxyTVpn.EXTRA_VPN, true)
        // create followed by startCommand with flags 0 and start id 1 performs a single service
        // start.
        val controller = Robolectric.buildService(ProxyTVpn::class.java, intent).create().startCommand(0, 1)

        assertNotNull(controller.get().vpnInterface)
        val proxy = proxyOf(NetVpnRecord.builder!!)!!
        assertEquals("proxy.stub.test", proxy.host)
        assertEquals(65499, proxy.port)
    }
}
