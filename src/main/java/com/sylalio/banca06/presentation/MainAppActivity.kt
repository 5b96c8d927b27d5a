/*
 * Hosts one MainFragment web screen and decides, for each URL the WebViewModel publishes, whether
 * to load it directly or first show an update dialog built from the cached config. Three
 * collectors started in onCreate handle the view model's URL, all-links-failed and no-internet
 * flows. A failure moves typeNet toward DNS or VPN routing and either restarts ProxyVpn or asks
 * the view model to reload. Network reports from the base activity, and EventBus session events
 * received between onStart and onStop, lead into refreshWebView. refreshWebView posts EventReload
 * or reloads URLs, depending on the flag that onDataPass sets.
 */
package com.sylalio.banca06.presentation

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.sylalio.banca06.BuildConfig
import com.sylalio.banca06.R
import com.sylalio.banca06.databinding.ActivityMainAppBinding
import com.sylalio.banca06.databinding.DialogActionUpdateBinding
import com.sylalio.banca06.presentation.base.BaseMActivity
import com.sylalio.banca06.presentation.helper.baseDialog
import com.sylalio.banca06.presentation.helper.tryCatch
import com.sylalio.banca06.presentation.service.ProxyVpn
import com.sylalio.banca06.presentation.viewmodel.WebViewModel
import com.dev.core.common.service.TypeStatusNet
import com.dev.core.data.EventReload
import com.dev.core.data.local.AppCache
import com.dev.core.ui.BaseCoreFragment
import com.dev.core.ui.MainFragment
import com.dev.core.utils.AESEncryption
import com.dev.core.utils.OnDataPass
import com.dev.core.utils.d
import com.dev.core.utils.isMyServiceRunning
import com.google.gson.Gson
import org.json.JSONObject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainAppActivity : BaseMActivity<ActivityMainAppBinding>(), OnDataPass {
    private val tag = MainAppActivity::class.java.simpleName
    /**
     * Held as a single instance, so initFragment and openUrl use the same fragment;
     * showUpdateDialog instead finds the fragment by container id.
     */
    private val mainFragment = MainFragment()
    private val webViewModel: WebViewModel by viewModel()
    private val aesEncryption: AESEncryption by inject()
    override fun setFragmentManager(): FragmentManager {
        return supportFragmentManager
    }

    override fun initFragment(): Array<BaseCoreFragment<*>> {
        return arrayOf(mainFragment)
    }

    /**
     * Also decides where showUpdateDialog looks up the web fragment, so changing it through
     * setContainerLayoutId moves that lookup too.
     */
    private var containerLayoutId = R.id.layout_container
    override fun setContainerLayoutId(containerLayoutId: Int) {
        this.containerLayoutId = containerLayoutId
    }

    override fun getContainerLayoutId(): Int {
        return containerLayoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tryCatch({ observeViewModel() })
    }

    /**
     * Last URL handled by handleUrlChange. The no-internet collector checks it again, and the
     * update dialog's cancel button opens it.
     */
    private var currentUrl = ""
    /**
     * Stores the flag for refreshWebView and calls restartVpn only when ProxyVpn is not already
     * running, so repeated calls leave a live service alone.
     */
    override fun onDataPass(data: Boolean) {
        dataPassed = data
        if (isMyServiceRunning(this, ProxyVpn::class.java)) return
        restartVpn()
    }

    /**
     * When true, refreshWebView posts EventReload instead of asking the view model to reload.
     */
    private var dataPassed = false
    /**
     * Returns an empty string for null input or when decryption throws, so the update dialog gets
     * an empty value instead of an exception.
     */
    fun decryptString(data: String?): String {
        if (data == null) return ""
        return runCatching {
            aesEncryption.decrypt(data)
        }.getOrElse {
            ""
        }
    }

    private suspend fun checkUrlActive(url: String) = webViewModel.checkUrlActive(url)

    /**
     * Each flow is collected in its own lifecycleScope coroutine, so waiting on checkUrlActive
     * does not hold up URL handling; all three end with the activity.
     */
    private fun observeViewModel() {
        lifecycleScope.launch {
            // Cleared once handled, so the next publish of the same link reaches this collector again.
            webViewModel.urlState.filterNotNull().collect { url ->
                handleUrlChange(url)
                webViewModel.resetUrlLiveData()
            }
        }
        lifecycleScope.launch {
            webViewModel.allUrlErrorState.filterNotNull().collect { handleUrlErrors() }
        }
        lifecycleScope.launch {
            webViewModel.errorInternetState.filterNotNull().collect { checkUrlActive(currentUrl) }
        }
    }

    /**
     * Every branch of handleUrlChange that skips the dialog ends here, as does the dialog's cancel
     * button.
     */
    fun openUrl(url: String) {
        lifecycleScope.launch {
            mainFragment.loadUrl(url)
        }
    }

    /**
     * Saves the URL as currentUrl and as the old link in AppCache, and clears the DNS and VPN
     * flags when ProxyVpn is not running. It then opens the URL unless the cached config calls for
     * an update dialog.
     */
    private fun handleUrlChange(url: String) {
        currentUrl = url
        if (!isMyServiceRunning(this, ProxyVpn::class.java)) {
            AppCache.setDns(false)
            AppCache.setVPN(false)
        }
        AppCache.saveLinkOld(url)
        Log.d(tag, "Observer URL: $url")
        val model = AppCache.dataFetchCache()
        d("applyDataCache", Gson().toJson(model))
        // Without a cached config there is no update data, so the page opens at once.
        if (model == null) {
            openUrl(url)
            return
        }
        // Offer an update when the cached config announces a version code above 11
        if (model.is_update != "0" && !AppCache.isCancelUpdate()) {
            // Example: VERSION_CODE 5, version_code "7" and is_update "1" show the dialog and skip
            // openUrl. A version_code of "5", or a non-numeric one that makes parseLong throw,
            // opens the URL instead; force_update "0" makes the dialog cancellable.
            try {
                if (BuildConfig.VERSION_CODE < java.lang.Long.parseLong(model.version_code)) {
                    if (model.is_update != "0") {
                        showUpdateDialog(
                            decryptString(model.link_apk),
                            decryptString(model.apk_name),
                            model.force_update == "0"
                        )
                        return
                    }
                    openUrl(url)
                    return
                }
                openUrl(url)
                return
            } catch (e: Exception) {
                openUrl(url)
                return
            }
        }
        openUrl(url)
    }

    /**
     * Runs when every link failed. In VPN mode with ProxyVpn running and VPN started, it only
     * reloads. Otherwise it picks the next routing mode, reloads if the service is running, and
     * restarts it if not.
     */
    private fun handleUrlErrors() {
        var net = TypeStatusNet.VPN
        if (typeNet == net && isMyServiceRunning(this, ProxyVpn::class.java) && AppCache.isStartVPN()) {
            webViewModel.loadUrl()
            Log.d(tag, "all link error when open vpn: ")
            return
        }
        // Example: typeNet NONE becomes DNS on the first failure; a later failure in DNS mode
        // keeps net as VPN, stores it and sets the VPN flag in AppCache.
        if (typeNet == TypeStatusNet.NONE) {
            net = TypeStatusNet.DNS
        } else {
            if (isMyServiceRunning(this, ProxyVpn::class.java)) {
                if (AppCache.isStartVPN()) {
                    webViewModel.loadUrl()
                } else {
                    stopDnsService()
                }
            }
            AppCache.setVPN(true)
        }
        typeNet = net
        if (isMyServiceRunning(this, ProxyVpn::class.java)) {
            webViewModel.loadUrl()
            return
        }
        restartVpn()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so session events arrive only while the activity
        // is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    // The session dialog's Continue in core's web screens posts 1.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSessionEvent(event: Int?) {
        refreshWebView()
    }

    /**
     * Posts EventReload(true) once onDataPass has set dataPassed; otherwise reloads through the
     * view model only when isStartFromMain() holds.
     */
    fun refreshWebView() {
        if (dataPassed) {
            try {
                d(tag, "refreshWebViewData: ")
                EventBus.getDefault().post(EventReload(true))
            } catch (e: Exception) {
                d(tag, "refreshWebViewData error: ${e.message}")
            }
            return
        }

        if (isStartFromMain()) {
            webViewModel.loadUrl()
        }
    }


    override fun loadDataAfterNotification() {
        super.loadDataAfterNotification()
        if (isStartFromMain()) this.restartVpn()
    }

    /**
     * On a VPN-type connection with ProxyVpn running, it refreshes and sets the DNS flag. On other
     * connection types, only when isStartFromMain(): API 28 with the service running refreshes;
     * otherwise runDns(true) if VPN was started, or runDns() if DNS was. With no internet, it asks
     * the view model to check connectivity and ignores any exception.
     */
    override fun loadDataListenerNetwork(hasInternet: Boolean, type: String) {
        super.loadDataListenerNetwork(hasInternet, type)
        if (hasInternet) {
            if (type == "VPN") {
                if (isMyServiceRunning(this, ProxyVpn::class.java)) {
                    Log.d(tag, "DNS INTERNET")
                    refreshWebView()
                    AppCache.setDns(true)
                }
            } else {
                Log.d(tag, "NOT VPN")
                if (isStartFromMain()) {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && isMyServiceRunning(
                            this, ProxyVpn::class.java
                        )
                    ) {
                        refreshWebView()
                        AppCache.setDns(true)
                        return
                    }
                    if (AppCache.isStartVPN()) {
                        runDns(true)
                        AppCache.setDns(false)
                        return
                    }
                    if (AppCache.isStartDns()) {
                        runDns()
                        return
                    }
                }
            }
        } else {
            try {
                webViewModel.checkInternet()
            } catch (_: Exception) {
            }
            Log.d(tag, "NOT INTERNET")
        }
    }

    /**
     * The update button reloads the MainFragment web view, passes url and versionName to the page,
     * then dismisses the dialog. The cancel button and its divider appear only when canCancel is
     * true; cancel dismisses and opens currentUrl.
     */
    fun showUpdateDialog(url: String, versionName: String, canCancel: Boolean) {
        val bindingDialog = DialogActionUpdateBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(
            this,
            R.style.TransparentDialog
        )
        builder.setView(bindingDialog.root)
        val dialog = builder.create()
        baseDialog(dialog, true)
        bindingDialog.textProgress.setOnClickListener {
            // Requires the fragment in containerLayoutId to be a MainFragment; the cast fails
            // otherwise.
            val webView = (supportFragmentManager.findFragmentById(containerLayoutId) as MainFragment).mainWebView
            webView.reload()
            webView.onEvalJsForLoadInfoApp(
                url = url,
                versionName = versionName,
                framework = "Android"
            )
            dialog.dismiss()
        }
        bindingDialog.textCancel.isVisible = canCancel
        bindingDialog.line.isVisible = canCancel
        bindingDialog.textCancel.setOnClickListener {
            dialog.dismiss()
            openUrl(currentUrl)
        }
        // Back presses and outside taps do not close the dialog, so the two buttons are the only
        // way out.
        dialog.setCancelable(false)
        dialog.show()
    }

    // Hands the update link and version to the page, which shows the app's download/update info.
    private fun WebView.onEvalJsForLoadInfoApp(url: String, versionName: String, framework: String) {
        // JSONObject.quote turns each argument into an escaped JavaScript string literal, so
        // quotes in the link or name cannot break the call. The callback is null because no result
        // is read back.
        evaluateJavascript(
            "onLoadInfoApp(${JSONObject.quote(url)}, ${JSONObject.quote(versionName)}, ${JSONObject.quote(framework)})",
            null
        )
    }
}
