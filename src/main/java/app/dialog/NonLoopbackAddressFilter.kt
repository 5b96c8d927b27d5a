package app.dialog

import java.net.InetAddress

/**
 * Address filters as Function1<InetAddress, Boolean>.
 *
 * Shared instances select the filter through a mode flag.
 *
 * @constructor Creates a [NonLoopbackAddressFilter] instance with the given mode.
 * @param mode Filter mode (0 = IPV4_ONLY, 1 = NON_LOOPBACK).
 *
 * @property IPV4_ONLY InetAddress filter for non-loopback addresses without ':' in their host address.
 * @property NON_LOOPBACK InetAddress filter for non-loopback addresses.
 */
class NonLoopbackAddressFilter(
    private val mode: Int
) : Function1<InetAddress, Boolean> {

    companion object {
        val IPV4_ONLY = NonLoopbackAddressFilter(0)
        val NON_LOOPBACK = NonLoopbackAddressFilter(1)
    }

    override fun invoke(address: InetAddress): Boolean {
        return when (mode) {
            // Textual IPv6 addresses contain ':' and dotted IPv4 never does, so mode 0 keeps
            // non-loopback IPv4 only. Any other mode acts as NON_LOOPBACK.
            0 -> !address.isLoopbackAddress && !address.hostAddress.contains(':')
            else -> !address.isLoopbackAddress
        }
    }
}
