/*
 * Base activity whose subclasses fill in initCreate and initStart and override
 * loadDataListenerNetwork to react to connectivity. The status receiver turns
 * "service.to.activity.transfer" broadcasts into loadDataListenerNetwork calls. The default
 * version closes the no-internet dialog once the network is back, and the dialog's dismissal then
 * calls loadDataAfterNotification. runDns, stopDnsService and restartVpn start and stop ProxyTVpn,
 * and typeNet records which route is in use.
 */
package com.sylalio.banca06.dagger

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.sylalio.banca06.R
import com.sylalio.banca06.dagger.receiver.NetworkChangeReceiver
import com.sylalio.banca06.dagger.service.ProxyTVpn
import com.sylalio.banca06.dagger.utils.doCatch
import com.dev.core.common.service.TypeStatusNet

/**
 * Base of MainDaggerActivity: initCreate/initStart hooks, the network receivers (NetworkChangeReceiver
 * reports to loadDataListenerNetwork), the no-internet dialog and the ProxyTVpn service.
 */
abstract class BaseDaggerActivity : AppCompatActivity() {

    /**
     * Has the shape of a DialogInterface.OnClickListener, so it can be passed as a button handler
     * that only closes the dialog.
     */
    companion object {
        @JvmStatic
        fun dismissDialog(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    private var typeNet = TypeStatusNet.NONE
    private var noInternetDialog: AlertDialog? = null
    /**
     * Kept in a field because consent can arrive later in vpnLauncher's callback, which then
     * starts the service in the mode that runDns was given.
     */
    private var vpnAsProxy = false
    private val networkReceiver = NetworkChangeReceiver()
    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            doCatch {
                // A missing isOnline extra counts as offline, and a missing type becomes an empty
                // string.
                loadDataListenerNetwork(
                    intent?.getBooleanExtra("isOnline", false) == true,
                    intent?.getStringExtra("type").orEmpty()
                )
            }
        }
    }
    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, as the
     * Activity Result API requires.
     */
    private val vpnLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) startVpnService()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        doCatch { initCreate() }
        doCatch {
            @Suppress("DEPRECATION")
            registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            val filter = IntentFilter("service.to.activity.transfer")
            // From TIRAMISU on, the receiver is registered as not exported, so only broadcasts
            // from this app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(statusReceiver, filter, RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(statusReceiver, filter)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        doCatch { initStart() }
    }

    override fun onDestroy() {
        doCatch { unregisterReceiver(networkReceiver) }
        doCatch { unregisterReceiver(statusReceiver) }
        super.onDestroy()
    }

    open fun initCreate() {}

    open fun initStart() {}

    /**
     * Called when the no-internet dialog has gone.
     */
    open fun loadDataAfterNotification() {}

    open fun loadDataListenerNetwork(set: Boolean, type: String) {
        // Dismissing here also fires the dialog's dismiss listener, so coming back online leads to
        // loadDataAfterNotification.
        if (set) noInternetDialog?.dismiss()
    }

    /**
     * True in STARTED or RESUMED, so false before onStart and after onStop.
     */
    fun isStartFromMain(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    fun getTypeNet(): TypeStatusNet = typeNet

    fun setTypeNet(type: TypeStatusNet) {
        typeNet = type
    }

    fun showNoInternetDialog(action: () -> Unit) {
        // The guard keeps a second dialog from stacking on a visible one; once the dialog is
        // dismissed, the next call builds it again.
        if (noInternetDialog?.isShowing == true) return
        // Not cancelable, so Back and touches outside cannot close it; only its buttons or
        // loadDataListenerNetwork can.
        noInternetDialog = AlertDialog.Builder(this)
            .setTitle(R.string.notification)
            .setMessage(R.string.sms_no_internet)
            .setCancelable(false)
            .setPositiveButton(R.string.title_continute) { _, _ -> action() }
            .setNegativeButton(R.string.title_cancel, DialogButtonListener())
            .setOnDismissListener { loadDataAfterNotification() }
            .show()
    }

    /**
     * Starts ProxyTVpn, asking the user for VPN consent first when Android needs it.
     */
    fun runDns(isVpn: Boolean = false) {
        vpnAsProxy = isVpn
        // VpnService.prepare returns a consent intent while the user has not yet approved this app
        // as a VPN, and null once approved, in which case the service starts at once.
        val consent = VpnService.prepare(this)
        if (consent != null) vpnLauncher.launch(consent) else startVpnService()
    }

    private fun startVpnService() {
        startService(Intent(this, ProxyTVpn::class.java).putExtra(ProxyTVpn.EXTRA_VPN, vpnAsProxy))
    }

    fun stopDnsService() {
        stopService(Intent(this, ProxyTVpn::class.java))
    }

    fun restartVpn() {
        stopDnsService()
        // Restarts in VPN mode only when typeNet is VPN, and in DNS mode otherwise.
        runDns(typeNet == TypeStatusNet.VPN)
    }
}
