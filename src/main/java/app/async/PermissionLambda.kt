package app.async

import android.content.ComponentCallbacks
import com.sylalio.banca06.presentation.service.ProxyVpn

/**
 * The constructor that ran decides the mode: 0 for ProxyVpn. (Mode 1, a copy of PermissionX's
 * InvisibleFragment callback reading the library's private fields, was never constructed.)
 */
class PermissionLambda : () -> Unit {
    private val mode: Int
    private var owner: ComponentCallbacks? = null
    val granted: Boolean

    constructor(vpn: ProxyVpn, granted: Boolean) {
        mode = 0
        owner = vpn
        this.granted = granted
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                val vpn = owner as ProxyVpn
                // granted is passed on as the rebuild flag of StartVpnLambda.
                vpn.io("start", StartVpnLambda(vpn, granted))
            }
        }
    }
}
