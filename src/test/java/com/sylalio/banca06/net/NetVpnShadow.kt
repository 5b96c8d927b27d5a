package com.sylalio.banca06.net

import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.File
import java.net.InetAddress

/**
 * The system side of VpnService.Builder.establish(): keeps the builder the service configured and
 * hands back a file descriptor as the VPN interface.
 */
@Implements(VpnService.Builder::class)
class NetShadowVpnBuilder {
    @RealObject
    lateinit var realBuilder: VpnService.Builder

    /** Android parses the literal with a libcore call the host JVM lacks; the checks stay real. */
    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder =
        realBuilder.addAddress(InetAddress.getByName(address), prefixLength)

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder {
        realBuilder.addDnsServer(InetAddress.getByName(address))
        NetVpnRecord.dnsServers += address
        return realBuilder
    }

    @Implementation
    fun establish(): ParcelFileDescriptor? {
        NetVpnRecord.builder = realBuilder
        if (NetVpnRecord.nullInterface) return null
        val file = File.createTempFile("tun", null).apply { deleteOnExit() }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }
}

object NetVpnRecord {
    var builder: VpnService.Builder? = null
    var nullInterface = false
    val dnsServers = mutableListOf<String>()
}
