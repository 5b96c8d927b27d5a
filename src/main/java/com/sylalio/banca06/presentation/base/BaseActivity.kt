/*
 * Connectivity reaches the activity as a broadcast whose isOnline and type extras go to
 * loadDataListenerNetwork, which subclasses override; a lost connection opens at most one
 * no-internet dialog at a time. DNS service starts go through restartVpn, which either asks for
 * VPN consent or starts the service at once, with typeNet choosing the address flag. Receivers
 * stored by the register methods are unregistered in onDestroy.
 */
package com.sylalio.banca06.presentation.base

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.ValueCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.insets.NavBarHidingInsetsListener
import app.ui.callbacks2.ActivityResultHandler
import app.ui.callbacks2.BaseActivityAction
import com.sylalio.banca06.R
import com.sylalio.banca06.presentation.helper.tryCatch
import com.sylalio.banca06.presentation.helper.showAction as showActionDialog
import com.sylalio.banca06.presentation.service.DnsService
import com.dev.core.common.MainPermission
import com.dev.core.common.receiver.NetworkChangeReceiver
import com.dev.core.common.service.TypeStatusNet
import com.u888.attachmentpicker.AttachmentPicker

/**
 * Base of MainActivity: network change listening, the DNS service (DnsService) and the file picker.
 * NetworkChangeReceiver reports connectivity as the broadcast ACTION_NETWORK, which reaches
 * loadDataListenerNetwork.
 */
abstract class BaseActivity : AppCompatActivity(), AttachmentPicker.ResultHandler {

    companion object {
        /**
         * Must equal the action the broadcaster sends; BaseMActivity listens for the same string
         * written out literally.
         */
        const val ACTION_NETWORK = "service.to.activity.transfer"
    }

    private val baseTag = this.javaClass.simpleName

    /** The route the next DNS service start takes (DNS or VPN addresses). */
    var typeNet: TypeStatusNet = TypeStatusNet.NONE

    /** True while the activity is started, so network changes may start services and reload. */
    var isStartFromMain = false

    /**
     * Answered once and cleared by onAttachmentPickingResult; while it is null, picking results
     * are dropped.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    private var networkChangeReceiver: NetworkChangeReceiver? = null
    private var networkBroadcastReceiver: BroadcastReceiver? = null
    private var vpnLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Guards showNoInternetDialog, so repeated disconnect events open at most one dialog until
     * either button clears it.
     */
    private var isShowNoInternet = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tryCatch(BaseActivityAction(this, 7))
        tryCatch(BaseActivityAction(this, 2))
        tryCatch(BaseActivityAction(this, 3))
        tryCatch(BaseActivityAction(this, 4))
        tryCatch(BaseActivityAction(this, 6))
        tryCatch(BaseActivityAction(this, 5))
    }

    override fun onStart() {
        super.onStart()
        isStartFromMain = true
    }

    override fun onStop() {
        super.onStop()
        isStartFromMain = false
    }

    override fun onDestroy() {
        // A receiver that was never registered is still null, and let skips it.
        tryCatch({ networkChangeReceiver?.let { unregisterReceiver(it) } })
        tryCatch({ networkBroadcastReceiver?.let { unregisterReceiver(it) } })
        networkChangeReceiver = null
        networkBroadcastReceiver = null
        super.onDestroy()
    }

    /**
     * Network callbacks: the base shows the no-internet dialog when the connection is lost;
     * closing it runs loadDataAfterNotification.
     */
    open fun loadDataListenerNetwork(isConnect: Boolean, type: String) {
        Log.d(baseTag, "loadDataListenerNetwork: $isConnect $type")
        if (!isConnect) {
            showNoInternetDialog { loadDataAfterNotification() }
        }
    }

    open fun loadDataAfterNotification() {}

    fun showNoInternetDialog(action: () -> Unit) {
        // Returns early while a dialog is showing, so the action passed by a later call is
        // dropped, not queued.
        if (isShowNoInternet) return
        isShowNoInternet = true
        showActionDialog(
            this,
            getString(R.string.notification),
            getString(R.string.sms_no_internet),
            {
                isShowNoInternet = false
                action()
            },
            { isShowNoInternet = false }
        )
    }

    fun showAction(title: String, body: String, action1m: () -> Unit, action2m: (() -> Unit)? = {}) {
        showActionDialog(this, title, body, action1m, action2m)
    }

    /**
     * DnsService: the VPN consent is asked first when missing (its result comes to
     * ActivityResultHandler type 0).
     */
    fun observerVPN() {
        // The result API requires registration before the activity is started, so this must run
        // during creation; until it runs, vpnLauncher stays null.
        vpnLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler(this, 0)
        )
    }

    fun restartVpn() {
        val intent = VpnService.prepare(this)
        // VpnService.prepare returns an Intent only while consent is still needed; null means
        // consent is already held and the service can start at once.
        if (intent != null) {
            // If observerVPN has not run, vpnLauncher is null, so no consent is asked and the
            // service does not start.
            vpnLauncher?.launch(intent)
        } else {
            // altAddress is true for VPN and for NONE and false only for DNS; for example,
            // runDns(false) sets DNS and passes false.
            startDnsService(typeNet != TypeStatusNet.DNS)
        }
    }

    fun runDns(isVpn: Boolean = false) {
        // typeNet must be set before restartVpn, because the direct start reads it.
        typeNet = if (isVpn) TypeStatusNet.VPN else TypeStatusNet.DNS
        restartVpn()
    }

    fun startDnsService(altAddress: Boolean) {
        startService(Intent(this, DnsService::class.java).putExtra(DnsService.EXTRA_ALT_ADDRESS, altAddress))
    }

    fun stopDnsService() {
        // Stopping uses startService with ACTION_STOP rather than stopService, so DnsService
        // closes its interface and leaves the foreground itself.
        startService(Intent(this, DnsService::class.java).setAction(DnsService.ACTION_STOP))
    }

    fun registerNetworkReceiver() {
        val receiver = NetworkChangeReceiver()
        networkChangeReceiver = receiver
        registerOwnReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun registerBroadcastNetwork() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Missing extras read as offline with an empty type, so a broadcast without them
                // leads to the no-internet dialog.
                loadDataListenerNetwork(
                    intent?.getBooleanExtra("isOnline", false) ?: false,
                    intent?.getStringExtra("type").orEmpty()
                )
            }
        }
        networkBroadcastReceiver = receiver
        registerOwnReceiver(receiver, IntentFilter(ACTION_NETWORK))
    }

    private fun registerOwnReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        // On Android 13 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from
        // reaching the receiver; earlier versions have no overload that takes the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    fun setupFullScreenMode() {
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView) ?: return
        // Hidden bars come back on a swipe and hide again on their own.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        ViewCompat.setOnApplyWindowInsetsListener(
            window.decorView,
            NavBarHidingInsetsListener(windowInsetsController, 1)
        )
    }

    /** The DnsService notification needs this permission from Android 13. */
    fun askNotificationPermission() {
        // Asks only when the permission is not yet granted; before Android 13 the permission does
        // not exist and nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
        }
    }

    /**
     * File picking for the WebView's file chooser, as in BaseDialogFragment.
     */
    fun checkAndRequestPermissions() {
        MainPermission.checkAndRequestPermissions(this, MainPermission.PERMISSION_CHAT.toList()) {
            openFilePicker()
        }
    }

    fun initFilePickerLauncher() {}

    fun openFilePicker() {
        // Allows at most five files per pick; this activity implements
        // AttachmentPicker.ResultHandler to receive them.
        AttachmentPicker.Creator().multiPickLimit(5).create()
            .show(supportFragmentManager, "AttachmentPickerBottomSheet")
    }

    override fun onAttachmentPickingResult(attachmentUris: Array<Uri>) {
        if (attachmentUris.isEmpty()) {
            // An empty pick is reported as null, which tells the WebView the chooser was
            // cancelled; the callback must be answered either way, or the WebView will not offer
            // the chooser again.
            filePathCallback?.onReceiveValue(null)
        } else {
            filePathCallback?.onReceiveValue(attachmentUris)
        }
        // Cleared so that a later result cannot answer an old chooser request a second time.
        filePathCallback = null
    }
}
