package com.sylalio.banca06.dagger

import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.io.File
import java.net.InetAddress
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/** The system side of VpnService.Builder for the host JVM: the string forms parse with InetAddress, establish() gives a file. */
@Implements(VpnService.Builder::class)
class DaggerVpnShadow {
    @RealObject
    lateinit var realBuilder: VpnService.Builder

    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder =
        realBuilder.addAddress(InetAddress.getByName(address), prefixLength)

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = realBuilder.addDnsServer(InetAddress.getByName(address))

    @Implementation
    fun establish(): ParcelFileDescriptor {
        last = realBuilder
        val file = File.createTempFile("tun", null).apply { deleteOnExit() }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    companion object {
        var last: VpnService.Builder? = null
    }
}
