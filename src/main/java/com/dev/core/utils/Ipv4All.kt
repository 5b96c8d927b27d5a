/*
 * Works out the device's current IPv4 address as text for whichever network is active, and returns
 * an empty string when none is found. getIPAddress reads the active network's transport and hands
 * off to one lookup. The lookups are the Wi-Fi manager's integer address, a scan of every
 * interface with a predicate from NonLoopbackAddressFilter, or a scan of interfaces chosen by
 * name. The lookups keep no shared state and catch their own exceptions, so callers get an empty
 * string instead of an exception.
 */
package com.dev.core.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import app.dialog.NonLoopbackAddressFilter
import java.math.BigInteger
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.UnknownHostException
import java.nio.ByteOrder
import java.util.Collections

class Ipv4All {
    fun getIPAddress(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val allAddress: (InetAddress) -> Boolean = NonLoopbackAddressFilter.NON_LOOPBACK
        val onlyIpv4: (InetAddress) -> Boolean = NonLoopbackAddressFilter.IPV4_ONLY
        var ipAddress = ""

        // NetworkCapabilities and activeNetwork exist only from API 23, so older devices fall back
        // to the deprecated NetworkInfo type in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val res = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (res != null) {
                // Branches are tested in order and the first transport present wins, so a network
                // that reports both Wi-Fi and cellular is read through the Wi-Fi manager.
                when {
                    res.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        return getWifiIpAddress(context)
                    }
                    // Cellular uses the IPV4_ONLY predicate, while the catch-all else uses
                    // NON_LOOPBACK; both scan every interface instead of a named one.
                    res.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        return findInetAddress(onlyIpv4)
                    }
                    res.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                        return getEthernetWlanIp()
                    }
                    res.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> {
                        return getBluetoothIp()
                    }
                    else -> return findInetAddress(allAddress)
                }
            }
        } else {
            val info = connectivityManager.activeNetworkInfo
            if (info != null) {
                when (info.type) {
                    ConnectivityManager.TYPE_WIFI -> {
                        return getWifiIpAddress(context)
                    }
                    ConnectivityManager.TYPE_MOBILE -> {
                        return findInetAddress(onlyIpv4)
                    }
                    ConnectivityManager.TYPE_ETHERNET -> {
                        return getEthernetWlanIp()
                    }
                    ConnectivityManager.TYPE_BLUETOOTH -> {
                        return getBluetoothIp()
                    }
                    else -> return findInetAddress(allAddress)
                }
            }
        }
        // Reached only when there is no active network (null capabilities or null info), giving an
        // empty string.
        return ipAddress
    }

    /**
     * Turns WifiManager's integer address into dotted text and returns "" when the address is 0 or
     * any step throws. The int's minimal big-endian bytes are reversed on little-endian hosts. For
     * example, 0x0100A8C0 gives [01,00,A8,C0], which reversed is [C0,A8,00,01] and prints as
     * 192.168.0.1.
     */
    private fun getWifiIpAddress(context: Context): String {
        try {
            var ip: String?
            val applicationContext = context.applicationContext
            val wifiMgr = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiMgr.getConnectionInfo()
            val ipAddress = wifiInfo.getIpAddress()
            if (ipAddress == 0) return ""

            val ipAddByte = BigInteger.valueOf(ipAddress.toLong()).toByteArray()
            if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
                ipAddByte.reverse()
            }
            val inetAddress = InetAddress.getByAddress(ipAddByte)
            ip = inetAddress.hostAddress
            return ip ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Does the same conversion, but swaps the int's bytes before building the array and returns
     * null instead of "" when InetAddress rejects the bytes. For example, 0x0100A8C0 becomes
     * 0xC0A80001, a negative int whose four two's-complement bytes [C0,A8,00,01] give 192.168.0.1.
     */
    fun getWifiMore(context: Context): String? {
        val ip = (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo.ipAddress
        val byteOrder = ByteOrder.nativeOrder()
        val ipAddress = if (byteOrder == ByteOrder.LITTLE_ENDIAN) Integer.reverseBytes(ip) else ip
        val ipByteArray = BigInteger.valueOf(ipAddress.toLong()).toByteArray()
        val ipAddressString: String?
        try {
            ipAddressString = InetAddress.getByAddress(ipByteArray).hostAddress
        } catch (ex: UnknownHostException) {
            return null
        }
        return ipAddressString
    }

    /**
     * Walks every interface and its addresses in enumeration order and returns the first address
     * the predicate accepts; an exception or no match yields "".
     */
    private fun findInetAddress(function: (InetAddress) -> Boolean): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in interfaces) {
                val inetAddresses = Collections.list(networkInterface.inetAddresses)
                for (inetAddress in inetAddresses) {
                    if (function(inetAddress)) {
                        return inetAddress.hostAddress
                    }
                }
            }
        } catch (e: Exception) {
            // Ignore
        }
        return "";
    }

    companion object {
        fun getEthernetWlanIp(): String {
            try {
                val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (networkInterface in interfaces) {
                    // This is a substring match on the display name, so names such as eth0 or
                    // wlan1 qualify. The first non-loopback IPv4 address on the first such
                    // interface is returned.
                    if (networkInterface.displayName.contains("eth")
                        || networkInterface.displayName.contains("wlan")) {
                        val inetAddresses = Collections.list(networkInterface.inetAddresses)
                        for (inetAddress in inetAddresses) {
                            if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                                return inetAddress.hostAddress
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return "";
        }

        fun getBluetoothIp(): String {
            try {
                val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (networkInterface in interfaces) {
                    // Unlike the Ethernet lookup, this matches the interface name rather than the
                    // display name, using the bt prefix.
                    if (networkInterface.name.startsWith("bt")) {
                        val inetAddresses = Collections.list(networkInterface.inetAddresses)
                        for (inetAddress in inetAddresses) {
                            if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                                return inetAddress.hostAddress
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return "";
        }
    }
}
