package app.async

import android.Manifest
import android.content.ComponentCallbacks
import com.sylalio.banca06.presentation.service.ProxyVpn
import com.permissionx.guolindev.request.InvisibleFragment

/**
 * The constructor that ran decides the mode: 0 for ProxyVpn and 1 for InvisibleFragment. invoke
 * casts owner back to match.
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

    constructor(granted: Boolean, fragment: InvisibleFragment) {
        mode = 1
        owner = fragment
        this.granted = granted
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                val preferenceEntity = owner as ProxyVpn
                // granted is passed on as the rebuild flag of StartVpnLambda.
                preferenceEntity.io("start", StartVpnLambda(preferenceEntity, granted))
            }
            else-> {
                val invisibleFragment = owner as InvisibleFragment
                val pb = invisibleFragment.pb
                val ps = invisibleFragment.task
                // When granted, background location is moved into the granted set and out of both
                // denied sets.
                if (granted) {
                    pb.grantedPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    pb.deniedPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    pb.permanentDeniedPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                } else {
                    var showRequestPermissionRationale =
                        invisibleFragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    var isNeedDialog = false
                    val deniedList: MutableList<String> = ArrayList()
                    deniedList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    // The explanation callback only runs when one is set and a rationale would be
                    // shown. The callback with the before parameter takes precedence.
                    if ((pb.explainReasonCallback != null || pb.explainReasonCallbackWithBeforeParam != null) && showRequestPermissionRationale) {
                        isNeedDialog = true
                        if (pb.explainReasonCallbackWithBeforeParam != null) {
                            pb.explainReasonCallbackWithBeforeParam!!
                                .onExplainReason(ps.explainScope, deniedList, false)
                        } else {
                            pb.explainReasonCallback!!.onExplainReason(ps.explainScope, deniedList)
                        }
                    }
                    // When no rationale would be shown, the settings callback is offered instead.
                    // If a dialog was shown, this returns before the task is finished.
                    if (isNeedDialog || pb.forwardToSettingsCallback != null && !showRequestPermissionRationale) {
                        if (!isNeedDialog) {
                            pb.forwardToSettingsCallback!!.onForwardToSettings(ps.forwardScope, deniedList)
                        }
                        if (pb.showDialogCalled) {
                            return
                        }
                    }
                }
                // This is reached when permission is granted, or when it is denied and no dialog
                // was shown.
                ps.finish()
            }
        }
    }
}
