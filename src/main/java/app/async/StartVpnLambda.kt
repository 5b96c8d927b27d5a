/*
 * Builds ProxyVpn's interface with prepareBuilder and stores it, and stops the VPN service when
 * the result is null.
 */
package app.async

import android.util.Log
import com.sylalio.banca06.presentation.service.ProxyVpn

class StartVpnLambda(val vpn: ProxyVpn, val rebuild: Boolean) : (suspend () -> Unit) {
    override suspend fun invoke() {
        vpn.vpnInterface = vpn.prepareBuilder(rebuild)
        if (vpn.vpnInterface != null) Log.d("startVpn", "success") else vpn.stopVpnService()
    }

}
