/*
 * onCreate sets the content view from the reflected binding, registers both receivers and then
 * asks for the notification permission; the answer, or its absence before Android 13, calls
 * loadDataAfterNotification. Network updates reach loadDataListenerNetwork, which does nothing
 * unless a subclass overrides it. VPN starts go through restartVpn, with typeNet deciding the
 * rebuild flag passed to ProxyVpn.
 */
package com.sylalio.banca06.presentation.base

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import com.dev.core.common.receiver.NetworkChangeReceiver
import com.dev.core.common.service.TypeStatusNet
import com.dev.core.ui.BaseCoreActivity
import com.sylalio.banca06.presentation.service.ProxyVpn
import java.lang.reflect.ParameterizedType

/**
 * Fragment-based shell activity: inflates the binding named by the subclass's type argument, hosts
 * the screens through BaseCoreActivity's FragmentHelper and runs ProxyVpn as the DNS/VPN route.
 */
abstract class BaseMActivity<VB : ViewBinding> : BaseCoreActivity() {

    lateinit var binding: VB
    var typeNet = TypeStatusNet.NONE
    private var startFromMain = false

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity is started, as the result API requires.
     */
    private val vpnLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                startDnsService(typeNet != TypeStatusNet.DNS)
            }
        }

    private val notificationLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // Runs whether the permission was granted or denied; the boolean result is ignored.
            loadDataAfterNotification()
        }

    private val networkReceiver = NetworkChangeReceiver()

    // NetworkChangeReceiver reports connectivity to the app's activities with this broadcast.
    private val transferReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadDataListenerNetwork(
                intent?.getBooleanExtra("isOnline", false) ?: false,
                intent?.getStringExtra("type").orEmpty()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bindingClass =
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        @Suppress("UNCHECKED_CAST")
        binding = bindingClass.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
        setContentView(binding.root)
        registerBroadcastNetwork()
        registerNetworkReceiver()
        // Runs last, so the prompt or the direct loadDataAfterNotification call comes after the
        // views and receivers exist.
        askNotificationPermission()
    }

    override fun onStart() {
        super.onStart()
        startFromMain = true
    }

    override fun onStop() {
        super.onStop()
        startFromMain = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // onCreate registers both receivers, so each unregister here matches that one
        // registration.
        unregisterReceiver(networkReceiver)
        unregisterReceiver(transferReceiver)
    }

    /** True while the activity is started, so network changes may start the VPN and reload. */
    fun isStartFromMain(): Boolean = startFromMain

    open fun loadDataAfterNotification() {}

    open fun loadDataListenerNetwork(hasInternet: Boolean, type: String) {}

    fun askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Launched on every creation from Android 13 on; once the permission is granted the
            // system answers without a prompt, and the callback runs either way.
            notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            loadDataAfterNotification()
        }
    }

    fun registerNetworkReceiver() {
        @Suppress("DEPRECATION")
        register(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun registerBroadcastNetwork() {
        register(transferReceiver, IntentFilter("service.to.activity.transfer"))
    }

    private fun register(receiver: BroadcastReceiver, filter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    /** Asks for the VPN consent if needed, then starts ProxyVpn. */
    fun restartVpn() {
        val consent = VpnService.prepare(this)
        if (consent != null) {
            vpnLauncher.launch(consent)
        } else {
            // The interface is rebuilt unless typeNet is DNS, so the default NONE also passes
            // true.
            startDnsService(typeNet != TypeStatusNet.DNS)
        }
    }

    fun runDns(isVpn: Boolean = false) {
        typeNet = if (isVpn) TypeStatusNet.VPN else TypeStatusNet.DNS
        restartVpn()
    }

    fun startDnsService(rebuild: Boolean) {
        // A start that reaches a running ProxyVpn calls its onStartCommand again with the new
        // flag.
        startService(Intent(this, ProxyVpn::class.java).putExtra(ProxyVpn.EXTRA_REBUILD, rebuild))
    }

    fun stopDnsService() {
        startService(Intent(this, ProxyVpn::class.java).setAction(ProxyVpn.ACTION_STOP))
    }
}
