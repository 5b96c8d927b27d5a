/*
 * Hosts the main WebView screen and decides which URL it loads and over which network path.
 * WebViewModel emits a URL, and handleUrlChange reads cached config from AppCache. It fills the
 * shared link lists from decrypted JSON and may show an update dialog. Otherwise it passes the URL
 * and an "m." host variant to urlLoadCoroutine. Network callbacks from BaseActivity and the view
 * model's error streams choose between reloading, running DnsService and restarting VPN, and
 * AppCache flags record which path is active. onCreate must run initView first, because
 * initActions and the lifecycle hooks rely on binding and webView being set there.
 */
package com.sylalio.banca06.presentation

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.sylalio.banca06.BuildConfig
import com.sylalio.banca06.R
import com.sylalio.banca06.databinding.ActivityMainBinding
import com.sylalio.banca06.databinding.DialogActionUpdateBinding
import com.sylalio.banca06.presentation.base.BaseActivity
import com.sylalio.banca06.presentation.helper.baseDialog
import com.sylalio.banca06.presentation.helper.showAction
import com.sylalio.banca06.presentation.helper.tryCatch
import com.sylalio.banca06.presentation.service.DnsService
import com.sylalio.banca06.presentation.viewmodel.WebViewModel
import com.dev.core.common.loading.LoadingIndicatorView
import com.dev.core.common.service.TypeStatusNet
import com.dev.core.common.webview.DownloadWebView
import com.dev.core.common.webview.PermissionManager
import com.dev.core.data.local.AppCache
import com.dev.core.utils.AESEncryption
import com.dev.core.utils.d
import com.dev.core.utils.isMyServiceRunning
import com.dev.core.utils.toArrayListUsingJson
import com.google.gson.Gson
import app.webview.callbacks.PermissionChromeClient
import app.webview.callbacks.UpdateClickListener
import app.webview.callbacks.urlLoadCoroutine
import java.net.HttpURLConnection
import java.net.URL
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : BaseActivity() {

    /**
     * Stays null until initView inflates the layout, and getBinding throws if it is read before
     * then.
     */
    internal var binding: ActivityMainBinding? = null
    internal val webViewModel: WebViewModel by viewModel()
    internal val tag = "MainActivity"
    internal var startTime: Long = System.currentTimeMillis()
    /**
     * Holds the last URL emitted by urlLiveData, not the "m." variant, and stays empty until the
     * first emission. The home button reloads it.
     */
    internal var currentUrl = ""
    internal var hasLoaded: Boolean = false
    internal var hasError = false
    internal var webView: WebView? = null
    internal var decorView: View? = null
    /**
     * Written on every global layout pass by the listener in initView.
     */
    internal var isKeyboardVisible = false
    private var loadingIndicator: LoadingIndicatorView? = null
    private var mainImage: AppCompatImageView? = null
    private var parentLayout: RelativeLayout?=null
    private var detailLayout: ConstraintLayout? = null
    internal var bottomView: LinearLayout? = null

    /**
     * These values are shared by every instance and outlive a recreated activity within the
     * process. handleUrlChange replaces each list wholesale with lists parsed from decrypted cache
     * fields, and until then the lists are empty.
     */
    companion object {
        var linkOpenBrowser:List<String> = arrayListOf()
        var linkOpenBrowserDetail:List<String> = arrayListOf()
        var linkOpenTabAgent:List<String> = arrayListOf()
        var linkOpenTabDetailAgent:List<String> = arrayListOf()
        var linkOpenTabNoneAgent:List<String> = arrayListOf()
        var linkOpenTabDetailNoneAgent:List<String> = arrayListOf()
        /**
         * True when the cached show_view_bottom is "0". Both the rotation handler and the keyboard
         * listener check it before showing the bottom bar.
         */
        var showBottom = true
    }

    internal val downloadWebView: DownloadWebView by inject()

    private val aesEncryption : AESEncryption by inject()


    internal fun redirectToMobileUrl(originalUrl: String) {
        val mobileUrl = try {
            val url = URL(originalUrl)
            val host = url.host
            val mobileHost = if (!host.startsWith("m.")) "m.$host" else host

            try {
                val convertedUrl = originalUrl.replaceFirst(host, mobileHost)
                Log.d(tag, "Converted URL: $convertedUrl")
                convertedUrl
            } catch (e: Exception) {
                Log.e(tag, "Invalid URL: $originalUrl", e)
                originalUrl
            }
        } catch (e: Exception) {
            Log.e(tag, "Invalid URL: $originalUrl", e)
            originalUrl
        }
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch {
            urlLoadCoroutine(originalUrl, this@MainActivity, mobileUrl)
        }
    }


    /**
     * A null input, or a decrypt call that throws, gives an empty string, so callers always get a
     * String to parse.
     */
    private fun decryptLink(text: String?): String = text?.let { runCatching { aesEncryption.decrypt(it) }.getOrNull() }
                                                    .orEmpty()


    /**
     * Throws when called before initView has set binding.
     */
    private fun getBinding(): ActivityMainBinding {
        return binding ?: throw IllegalArgumentException("Required value was null.")
    }


    /**
     * Passes action as the confirm callback of showAction, using the session-expired text.
     */
    fun showSessionExpiredDialog(action: () -> Unit) {
        showAction(this, getString(R.string.notification), getString(R.string.sms_out_session)) { action() }
    }


    override fun loadDataAfterNotification() {
        // load lên sau khi tắt thông báo internet
        super.loadDataAfterNotification()
        // Restarts VPN only when isStartFromMain is set.
        if (isStartFromMain) {
            restartVpn()
        }
    }

    /**
     * When connected on VPN with DnsService running, this reloads the URL (when started from main)
     * and sets the DNS flag. On other network types it acts only when started from main. On
     * Android 9 a running DnsService gets the same reload. Otherwise the VPN flag takes priority
     * over the DNS flag. When disconnected it asks the view model to recheck the connection.
     */
    override fun loadDataListenerNetwork(isConnect: Boolean, type: String) {
        super.loadDataListenerNetwork(isConnect, type)
        if (isConnect) {

            if (type == "VPN") {
                // On VPN without a running DnsService, nothing happens.
                if (isMyServiceRunning(this, DnsService::class.java)) {
                    Log.d(tag, "DNS INTERNET")
                    if (isStartFromMain) {
                        webViewModel.loadUrl()
                    }
                    AppCache.setDns(true)
                    return
                }
            }
            else {
                Log.d(tag, "NOT VPN")
                if (isStartFromMain) {
                    // Only API 28 takes this branch. On other versions a running DnsService falls
                    // through to the cache flags below.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        if (isMyServiceRunning(this, DnsService::class.java)) {
                            if (isStartFromMain) {
                                webViewModel.loadUrl()
                            }
                            AppCache.setDns(true)
                            return
                        }
                    }
                    // The VPN flag is checked before the DNS flag, so when both are set,
                    // runDns(true) runs and the DNS flag is cleared.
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
            // Any exception from the check is swallowed so the network callback always finishes.
            try {
                webViewModel.checkInternet()
            } catch (_: Exception) {
            }
            Log.d(tag, "NOT INTERNET")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape always hides the bar, and portrait shows it only when showBottom is true.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomView?.visibility = View.GONE
        } else if (showBottom) {
            bottomView?.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate: ")
        // Each step is wrapped in tryCatch on its own. initView must come first because
        // initActions reads getBinding(), which throws while binding is null.
        tryCatch({ initView() })
        tryCatch({ observerOnBackPressed() })
        tryCatch({ initActions() })
        tryCatch({ observeViewModel() })
    }


    internal fun observerOnBackPressed() {
        // The callback is always enabled, so it consumes every back press. With no WebView
        // history, back does nothing and the activity stays open.
        onBackPressedDispatcher.addCallback(this , object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView?.canGoBack() == true) webView?.goBack()
            }
        })
    }


    internal fun initView() {
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(getBinding().root) // Use the global `binding` property
        webView = getBinding().webView
        detailLayout = getBinding().layoutDetail
        mainImage = getBinding().imageM
        parentLayout = getBinding().layoutParent
        // The splash image shows and the detail layout stays hidden until hideLoading swaps them.
        mainImage?.visibility = View.VISIBLE
        detailLayout?.visibility = View.GONE
        bottomView =getBinding().vBottom
        decorView = window.decorView
        // Hide the bottom bar while the keyboard is open
        val keypadListener = ViewTreeObserver.OnGlobalLayoutListener {
            val insets = decorView?.let { ViewCompat.getRootWindowInsets(it) }
            isKeyboardVisible = insets?.isVisible(WindowInsetsCompat.Type.ime()) == true
            if (showBottom && resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                bottomView?.visibility = if (isKeyboardVisible) View.GONE else View.VISIBLE
            }
        }
        decorView?.viewTreeObserver?.addOnGlobalLayoutListener(keypadListener)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are enabled for this WebView only. The new-window WebView from
        // CreateWindowChromeClient doesn't get this call.
        webView?.let { cookieManager.setAcceptThirdPartyCookies(it, true) }
        webView?.let { downloadWebView.setSettingsWebView(it, true, true, false) }
        // Initialize the permission manager
        val permissionManager = PermissionManager(this)
        webView?.run {
            webViewClient = MainWebViewClient(this@MainActivity)
            webChromeClient = PermissionChromeClient(this@MainActivity,permissionManager)
        }
        parentLayout?.setBackgroundColor(Color.BLACK)
        //Init Loading Indicator
        loadingIndicator = LoadingIndicatorView(this, 40f).apply {
            alpha = 0f
            layoutParams = RelativeLayout.LayoutParams(
                (radius * 2).toInt(),
                (radius * 2).toInt()
            ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
        parentLayout?.addView(loadingIndicator)
        loadingIndicator?.apply {
            if (!isAnimating) startAnimating()
        }
    }



    internal fun observeViewModel() {
        // All three observers are tied to this activity's lifecycle, so they deliver only while it
        // is at least started.
        webViewModel.urlLiveData.observe(this) { url ->
            url?.let { handleUrlChange(it) }
        }

        webViewModel.allUrlError.observe(this) {
            handleUrlErrors()
        }
        // Stops a running DnsService before restartVpn, so the two never overlap from this path.
        webViewModel.errorInternet.observe(this){
            if(isMyServiceRunning(this, DnsService::class.java)) stopDnsService()
            restartVpn()
        }
    }

    private fun handleUrlChange(url: String)  {
        currentUrl = url

        // If DnsService isn't running, both flags are cleared, so network callbacks don't act on a
        // stale active path.
        if( !isMyServiceRunning(this, DnsService::class.java)){
            AppCache.setDns(false)
            AppCache.setVPN(false)
        }
        AppCache.saveLinkOld(url)
        Log.d(tag, "Observer URL: $url")
        val dataCache =  AppCache.dataFetchCache()
        d( "applyDataCache", Gson().toJson(dataCache))
        // With no cached config, the link lists and bottom bar keep their previous values and the
        // URL loads directly.
        if (dataCache == null){
            redirectToMobileUrl(url)
            return
        }
        // Any value other than "0", including null, hides the bar.
        showBottom = dataCache.show_view_bottom == "0"
        bottomView?.visibility = if(showBottom) View.VISIBLE  else View.GONE
        linkOpenBrowser = decryptLink(text = dataCache.link_open_browser).toArrayListUsingJson()
        linkOpenBrowserDetail = decryptLink(text = dataCache.link_open_browser_detail).toArrayListUsingJson()
        linkOpenTabAgent = decryptLink(text = dataCache.link_open_tab_agent).toArrayListUsingJson()
        linkOpenTabDetailAgent = decryptLink(text = dataCache.link_open_tab_detail_agent).toArrayListUsingJson()
        linkOpenTabNoneAgent = decryptLink(text = dataCache.link_open_tab_none_agent).toArrayListUsingJson()
        linkOpenTabDetailNoneAgent= decryptLink(text = dataCache.link_open_tab_detail_none_agent).toArrayListUsingJson()
        d( "applyDataCache 11",linkOpenTabDetailNoneAgent)
        d( "applyDataCache 12",linkOpenTabNoneAgent)
        // The version check is skipped when updates are off or the user has already cancelled the
        // update dialog.
        if (dataCache.is_update == "0" || AppCache.isCancelUpdate()) {
            redirectToMobileUrl(url)
            return
        }

        // For example, VERSION_CODE 5 with version_code "7" shows the dialog. "5" or "4" falls
        // through to the load. A non-numeric version_code throws NumberFormatException, which is
        // caught, and the URL loads.
        try {
            val currentVersion = BuildConfig.VERSION_CODE.toLong()
            val latestVersion = dataCache.version_code.toLong()

            if (currentVersion < latestVersion) {
                if (dataCache.is_update == "0") {
                    redirectToMobileUrl(url)
                    return
                }
                // force_update "0" makes the dialog cancellable. This path returns without loading
                // the URL. The cancel flag set in the dialog makes a later call skip the check.
                showDialogUpdate(decryptLink(text = dataCache.link_apk), decryptLink(text = dataCache.apk_name), dataCache.force_update == "0")
                return
            }
        } catch (_: Exception) {
        }
        redirectToMobileUrl(url)
    }

    /**
     * Runs when every URL failed. With VPN active, DnsService running and the VPN flag set, it
     * only retries. Otherwise typeNet moves from NONE to DNS, or from anything else to VPN. For
     * example, the first failure with no service sets DNS and calls restartVpn. A second failure
     * sets VPN, stores the VPN flag and calls restartVpn again.
     */
    private fun handleUrlErrors() {
        if (typeNet == TypeStatusNet.VPN && isMyServiceRunning(
                this,
                DnsService::class.java
            ) && AppCache.isStartVPN()
        ) {
            Toast.makeText(this, "load error vpn", Toast.LENGTH_SHORT).show()
            webViewModel.loadUrl()
            Log.d(tag, "all link error when open vpn: ")
            return
        }
        typeNet = if (typeNet == TypeStatusNet.NONE) {
            TypeStatusNet.DNS
        }
        else {
            // While escalating to VPN, a running DnsService is retried if the VPN flag is set and
            // stopped if it isn't.
            if (isMyServiceRunning(this, DnsService::class.java)) {
                if (AppCache.isStartVPN()) {
                    webViewModel.loadUrl()
                } else {
                    stopDnsService()
                }
            }
            AppCache.setVPN(true)
            TypeStatusNet.VPN
        }

        // If the service is still running after the escalation, the URL is retried instead of
        // restarting VPN.
        if( isMyServiceRunning(this, DnsService::class.java) ){
            Toast.makeText(this, "load error dns", Toast.LENGTH_SHORT).show()
            webViewModel.loadUrl()
            return
        }
        restartVpn()
    }



    /**
     * Reverses the initial state from initView. showLoading only restarts the animation and
     * doesn't swap the views back.
     */
    internal fun hideLoading(){
        loadingIndicator?.stopAnimating()
        mainImage?.visibility = View.GONE
        detailLayout?.visibility = View.VISIBLE
    }



    /**
     * Every level only logs, except TRIM_MEMORY_COMPLETE, which asks the user to restart.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        when(level) {
            TRIM_MEMORY_RUNNING_MODERATE ->
                d( "MemoryTrim","TRIM_MEMORY_RUNNING_MODERATE: Moderate memory use, consider releasing some resources.")
            TRIM_MEMORY_RUNNING_LOW ->
                d( "MemoryTrim","TRIM_MEMORY_RUNNING_LOW: System running low on memory, release non-critical resources.")
            TRIM_MEMORY_RUNNING_CRITICAL ->
                d( "MemoryTrim","TRIM_MEMORY_RUNNING_CRITICAL: Critical low memory for foreground app.")
            TRIM_MEMORY_UI_HIDDEN ->
                d( "MemoryTrim","TRIM_MEMORY_UI_HIDDEN: App UI is no longer visible, release UI memory.")
            TRIM_MEMORY_BACKGROUND ->
                d( "MemoryTrim","TRIM_MEMORY_BACKGROUND: App is in the background, release memory.")
            TRIM_MEMORY_MODERATE ->
                d( "MemoryTrim","TRIM_MEMORY_MODERATE: Release memory that is moderately used.")
            TRIM_MEMORY_COMPLETE -> {
                d( "MemoryTrim","TRIM_MEMORY_COMPLETE: Release as much memory as possible.")
                showAction(this, getString(R.string.notification), getString(R.string.title_error_out_of_memory)) {
                    tryCatch({
                        val intent = Intent( this@MainActivity, MainActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }
                        // startActivity is issued before exitProcess, so the relaunch request
                        // reaches the system before the process ends.
                        startActivity(intent)
                        finish()
                        exitProcess(0)
                    })
                }
            }
            else -> {
                d( "MemoryTrim","Unknown memory trim level: $level")
            }
        }
    }

    /**
     * The dialog can't be dismissed by back or an outside tap, and isCanCel alone decides whether
     * the cancel button and its divider appear.
     */
    fun showDialogUpdate(urlDown: String,apkName: String, isCanCel: Boolean) {

        val dialogBinding = DialogActionUpdateBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(this,R.style.TransparentDialog).apply {
            this.setView(dialogBinding.root)
        }
        val dialog = builder.create()
        baseDialog(dialog, true)
        dialogBinding.textProgress.setOnClickListener {
            // Clears all of AppCache, including the cancel flag, before UpdateClickListener starts
            // the download.
            AppCache.clear()
            UpdateClickListener(urlDown, apkName, this, dialog, 0).onClick(it)
        }
        dialogBinding.textCancel.visibility = if (isCanCel) View.VISIBLE else View.GONE
        dialogBinding.line.visibility = if (isCanCel) View.VISIBLE else View.GONE
        dialogBinding.textCancel.setOnClickListener {
            // handleUrlChange reads this flag to skip the update check from then on.
            AppCache.setCancelUpdate(true)
            dialog.dismiss()
        }

        dialog.setCancelable(false)
        dialog.show()
    }

    internal fun initActions() {
        // Inside run, webView resolves to the binding's non-null WebView rather than the
        // activity's nullable field, which is why no safe calls are needed.
        getBinding().run {
            ivForward.setOnClickListener { if (webView.canGoForward()) webView.goForward() }
            ivGoback.setOnClickListener { goBackIfPossible(webView) }
            ivRefresh.setOnClickListener { webView.reload() }
            // Reloads the last emitted URL as it is, without the "m." host rewrite.
            ivHome.setOnClickListener { webView.loadUrl(currentUrl) }
        }
    }

    internal fun goBackIfPossible(view: WebView) {
        if (view.canGoBack()) view.goBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        tryCatch({
            // checkNotNull throws if initView never set webView, and tryCatch contains that.
            // destroy comes last because the WebView can't be used after it. clearCache(true) also
            // removes disk files.
            checkNotNull(webView).apply {
                clearHistory()
                clearCache(true)
                clearFormData()
                clearSslPreferences()
                destroy()
            }
        })
        d(tag, "onDestroy: WebView destroyed")
    }

    override fun onPause() {
        super.onPause()
        tryCatch({
            // Pauses the WebView's processing with the activity, and onResume restarts it.
            checkNotNull(webView).onPause()
        })
    }

    override fun onResume() {
        super.onResume()
        tryCatch({
            checkNotNull(webView).onResume()
        })
    }


    /**
     * Returns urlString when the status is in 200..300 inclusive, so 204 and 300 pass while 301
     * and 404 give null. A connection that isn't HTTP returns null through the elvis return. Any
     * exception, including a timeout after the 5 s connect or 5 s read limit, also gives null.
     */
    internal suspend fun checkUrlActive(urlString: String): String? {
        return try {
            val url = URL(urlString)
            val connection = withContext(Dispatchers.IO) {
                url.openConnection()
            } as? HttpURLConnection ?: return null

            connection.apply {
                requestMethod = "GET"
                connectTimeout = 5000
                readTimeout = 5000
                connect()
            }

            val isActive = connection.responseCode in 200..300
            connection.disconnect()
            Log.d("WebRepository", "$urlString: $isActive")
            if (isActive) urlString else null

        } catch (e: Exception) {
            Log.e(tag, "Error checking URL: $urlString", e)
            null
        }
    }
    /**
     * Relaunches MainActivity and closes every activity in the task with finishAffinity. Unlike
     * the low-memory path, this doesn't kill the process.
     */
    internal fun showRestartApp() {
        tryCatch({
            val intent = Intent(this@MainActivity, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            startActivity(intent)
            finishAffinity()
        })
    }

    internal fun showLoading(){
        loadingIndicator?.apply {
            if (!isAnimating) startAnimating()
        }
    }
}
