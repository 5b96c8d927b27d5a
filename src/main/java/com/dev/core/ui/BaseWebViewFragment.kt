/*
 * Hosts a WebView in a fragment and routes its navigation. Links the page opens are matched
 * against DataUtils pattern lists and sent to a new TabFragment, a custom tab or an outside app;
 * anything else loads in place. setupViews either adopts the layout's WebView or attaches one a
 * subclass set beforehand, then installs the WebViewClient, WebChromeClient and keyboard listener,
 * which share the fragment's fields. File uploads pass through filePathCallback: onShowFileChooser
 * stores it, checkAndRequestPermissions opens the picker, and onAttachmentPickingResult answers
 * and clears it. A page that doesn't finish within six seconds, or a back or home press with
 * nowhere to go, ends in the session dialog.
 */
package com.dev.core.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dev.core.R
import com.dev.core.common.MainPermission
import com.dev.core.common.loading.LoadingIndicatorView
import com.dev.core.common.webview.DownloadWebView
import com.dev.core.common.webview.handleMomoUrl
import com.dev.core.data.EventReload
import com.dev.core.databinding.FragmentBaseWebviewBinding
import com.dev.core.utils.DataUtils
import com.dev.core.utils.OnDataPass
import com.dev.core.utils.d
import com.dev.core.utils.e
import com.dev.core.utils.imageID
import com.dev.core.utils.imageURL
import com.dev.core.utils.openInCustomTab
import com.dev.core.utils.setSafeOnClickListener
import com.dev.core.utils.showAction
import com.dev.core.utils.tryCatch
import com.u888.attachmentpicker.AttachmentPicker
import com.u888.attachmentpicker.ui.extension.gone
import com.u888.attachmentpicker.ui.extension.load
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Subclasses set url, isTab, isCache, isFakeIos and optionally webView before setupViews runs,
 * because that method reads them once to pick the WebView, its settings and the first page.
 */
abstract class BaseWebViewFragment : BaseCoreFragment<FragmentBaseWebviewBinding>(),
    AttachmentPicker.ResultHandler {

    /**
     * Set in onAttach only when the host activity implements OnDataPass, and cleared in onDetach;
     * sendDataErrorLoading reports through it.
     */
    private var dataPassListener: OnDataPass? = null
    /**
     * Held between onShowFileChooser and onAttachmentPickingResult; it is answered once and then
     * nulled.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    val downloadWeb: DownloadWebView by inject()
    private var layoutMain: RelativeLayout? = null
    private var layoutDetail: ConstraintLayout? = null
    internal var bottomView: LinearLayout? = null
    private var imageMain: AppCompatImageView? = null
    /**
     * The activity's root view, kept so onDestroyView removes the keyboard listener from the same
     * tree observer it was added to.
     */
    internal var decorView: View? = null
    /**
     * Mirrors DataUtils.showBottom; when false, neither rotation nor keyboard changes make the
     * bottom bar visible again.
     */
    internal var showBottom: Boolean = true
    /**
     * The start page; handleHomeAction reloads it when there is no back history.
     */
    open var url: String? = null
    /**
     * When non-null at setupViews it is attached into frameWebView instead of the layout's own
     * WebView, and it gets the download bridge and the cache and tab settings.
     */
    open var webView: WebView? = null
    /**
     * False makes back and home always show the session dialog, and turns on the detail-link rules
     * in shouldOverrideUrlLoading.
     */
    open var isTab: Boolean = true
    open var isCache: Boolean = true
    open var isFakeIos: Boolean = true
    /**
     * Last keyboard state seen by the layout listener, so the bottom bar changes only on a
     * transition.
     */
    internal var isKeyboardVisible = false
    // Both are released with the view: the keyboard listener on the activity's decor view and the
    // handler that runs the page's session timeout
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private val pageHandler = Handler(Looper.getMainLooper())

    /**
     * After the notice is acknowledged, the integer 1 is posted on the default EventBus for
     * whichever subscriber handles it.
     */
    private fun showSessionDialog() {
        showAction(
            requireActivity(),
            getString(R.string.notification),
            getString(R.string.sms_out_session)
        ) {
            EventBus.getDefault().post(1)
        }
    }

    /**
     * Runs openFilePicker only once the chat permissions are granted; onShowFileChooser has
     * already stored filePathCallback by then.
     */
    internal fun checkAndRequestPermissions() {
        MainPermission.checkAndRequestPermissions(
            requireContext(),
            MainPermission.PERMISSION_CHAT.toList()
        ) {
            openFilePicker()
        }
    }

    fun goForwardIfPossible(view: WebView) {
        if (view.canGoForward()) {
            view.goForward()
        }
    }

    /**
     * Non-tab pages never navigate back within the WebView; tab pages go back while history exists
     * and otherwise fall through to the session dialog.
     */
    fun handleGoBackAction() {
        if (!isTab) {
            showSessionDialog()
            return
        }
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            return
        }
        showSessionDialog()
    }

    /**
     * Unlike back, home with no history reloads url instead of ending the session; only a null url
     * leads to the session dialog. With history it still steps back just one page.
     */
    fun handleHomeAction() {
        if (!isTab) {
            showSessionDialog()
            return
        }
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            if (url == null) {
                showSessionDialog()
                return
            }
            webView?.loadUrl(url!!)
        }
    }

    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * Reveals layoutDetail, which setImage hid, and schedules trackingPageView 2.5 s after each
     * finished page load.
     */
    private fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        layoutDetail?.visibility = View.VISIBLE
        Handler(Looper.myLooper()!!).postDelayed({
            trackingPageView()
        }, 2500)
    }

    /**
     * A missing handler or other failure is only printed, so callers still report the link as
     * handled.
     */
    private fun openExternalApp(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Allows up to five attachments; the result comes back through onAttachmentPickingResult,
     * which this fragment implements.
     */
    fun openFilePicker() {
        AttachmentPicker.Creator()
            .multiPickLimit(5)
            .create()
            .show(childFragmentManager, "AttachmentPickerBottomSheet")
    }

    /**
     * Pushes a new TabFragment on top, with false as the second argument and isAgent as the third.
     */
    private fun openTab(url: String, isAgent: Boolean) {
        pushFragment(TabFragment.instance(url, false, isAgent))
    }

    /**
     * Reports a load failure as true to the host activity; called only for timeout, host lookup
     * and connect errors.
     */
    private fun sendDataErrorLoading() {
        dataPassListener?.onDataPass(true)
    }

    /**
     * Subclasses override this to record a page view; the base only logs the current address.
     */
    open fun trackingPageView() {
        d(TAG, "trackingPageView: ${webView?.url}")
    }

    /**
     * Records the address so home can return to it, and rereads DataUtils.showBottom on each call.
     */
    fun loadUrl(url: String) {
        this.url = url
        webView?.loadUrl(url)
        showBottom = DataUtils.showBottom
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            if (context is OnDataPass) {
                this.dataPassListener = context
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * An empty array is passed on as null, which WebView treats as a cancelled choice; the
     * callback is cleared afterwards so a later chooser starts fresh.
     */
    override fun onAttachmentPickingResult(attachmentUris: Array<Uri>) {
        Log.d("attachmentUris", "${attachmentUris.size}")
        if (attachmentUris.isEmpty()) {
            filePathCallback?.onReceiveValue(null)
        } else {
            filePathCallback?.onReceiveValue(attachmentUris)
        }
        filePathCallback = null
    }

    /**
     * Landscape always hides the bottom bar; portrait restores it only when showBottom allows.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomView?.visibility = View.GONE
        } else {
            if (showBottom) {
                bottomView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Removes the keyboard listener and pending timeout runnables before destroying the WebView,
     * so neither fires into a released view; nulling webView makes a later setupViews fall back to
     * the layout's WebView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            layoutListener?.let { decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
            pageHandler.removeCallbacksAndMessages(null)
            webView?.destroy()
            webView = null
        } catch (ex: Exception) {
        }
    }

    override fun onDetach() {
        super.onDetach()
        this.dataPassListener = null
    }

    /**
     * Reloads the page only when the event is flagged as an error; it is delivered on the main
     * thread, and only between onStart and onStop while registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyDataEvent(event: EventReload) {
        try {
            if (event.error) {
                webView?.reload()
            }
            d(TAG, "receiveDataFromActivity: ")
        } catch (ex: Exception) {
            e(TAG, "${ex.message}")
        }
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        webView?.requestFocus()
    }

    /**
     * Exceptions from register, such as a second registration, are swallowed.
     */
    override fun onStart() {
        super.onStart()
        try {
            EventBus.getDefault().register(this)
        } catch (ex: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        } catch (ex: Exception) {
        }
    }


    fun openFacebookProfile(context: Context, profile: String) {
        try {
            val facebookIntent = Intent(
                Intent.ACTION_VIEW, Uri.parse(profile)
            )
            context.startActivity(facebookIntent)
        } catch (e: ActivityNotFoundException) {
            try {
                val facebookPageUrl = profile.replace("fb://profile/", "")
                val webIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/$facebookPageUrl")
                )
                context.startActivity(webIntent)
            } catch (e: Exception) {
                Toast.makeText(context, "Unable to open Facebook profile", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun receiveDataFromActivity(data: Boolean) {
        if (data) {
            webView?.reload()
        }
    }

    /**
     * Hides layoutDetail and loads the image into imageMain with imageID; hideLoading shows
     * layoutDetail again once a page finishes.
     */
    fun setImage(id: String) {
        layoutDetail?.visibility = View.GONE
        imageMain?.load(id, imageID)
    }

    /**
     * Home, back and forward delegate to the handlers above; refresh also clears the cache, disk
     * files included, before reloading.
     */
    override fun setupActions() {
        binding.ivHome.setSafeOnClickListener {
            handleHomeAction()
        }
        binding.ivGoback.setSafeOnClickListener {
            handleGoBackAction()
        }
        binding.ivForward.setSafeOnClickListener {
            webView?.let { goForwardIfPossible(it) }
        }
        binding.ivRefresh.setSafeOnClickListener {
            try {
                webView?.clearCache(true)
                webView?.reload()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Order matters: webView is chosen first, then both clients are installed on whichever WebView
     * was chosen, so a supplied webView gets the same navigation and timeout handling.
     */
    override fun setupViews() {
        binding.webView.visibility = View.VISIBLE
        layoutMain = binding.layoutMain
        layoutDetail = binding.layoutDetail
        bottomView = binding.vBottom
        showBottom = DataUtils.showBottom
        if (!showBottom) {
            bottomView?.gone()
        }
        // The layout WebView gets settings with cache and tab off and loads url now; the
        // supplied-WebView branch loads nothing here.
        if (webView == null) {
            webView = binding.webView
            webView?.let {
                downloadWeb.setSettingsWebView(it, false, false, isFakeIos)
            }
            url?.let { loadUrl(it) }
        } else {
            webView?.let { webView ->
                binding.frameWebView.addView(webView)
                downloadWeb.setWebViewDownloadListener(webView)
                val context = requireContext()
                val callback = object : DownloadWebView.WebAppCallback {
                    override fun onBlobDownloaded(base64Data: String?) {
                        d("DownloadWebView", "$base64Data")
                        if (base64Data != null && base64Data.contains("https://")) {
                            downloadWeb.downloadFileWithUrl(base64Data)
                        } else {
                            downloadWeb.saveImageWithToStorage(base64Data!!)
                        }
                    }
                }
                val webAppInterface = DownloadWebView.WebAppInterface(context, callback)
                // Page scripts reach the bridge under the name Android.
                webView.addJavascriptInterface(webAppInterface, "Android")
                downloadWeb.setSettingsWebView(webView, isCache, isTab, isFakeIos)
            }
            // The layout's own WebView is hidden so only the attached one shows.
            binding.webView.visibility = View.GONE
        }
        imageMain = binding.imageM
        setImage(imageURL)
        // The timeout flag and runnable live in this client object, shared by onPageStarted and
        // onPageFinished and reset on each page start.
        webView?.webViewClient = object : WebViewClient() {
            var isPageFinished = false
            val timeoutMillis = 6000L // Timeout in milliseconds (6s)
            val handler = pageHandler
            // Runs 6000 ms after a page start; if onPageFinished has not set the flag by then, the
            // session dialog appears.
            val timeoutRunnable = Runnable {
                if (!isPageFinished) {
                    showSessionDialog()
                }
            }

            // Any certificate error cancels the load instead of proceeding.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                try {
                    isPageFinished = false
                    // Each start posts another copy; onPageFinished's removeCallbacks drops every
                    // pending post of this runnable at once.
                    handler.postDelayed(timeoutRunnable, timeoutMillis)
                } catch (ex: Exception) {
                }
                showLoading()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                try {
                    isPageFinished = true
                    handler.removeCallbacks(timeoutRunnable)
                } catch (ex: Exception) {
                }
                hideLoading()
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // errorCode and description on WebResourceError need API 23, so older devices skip
                // reporting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    e(
                        TAG,
                        "Error: " + request?.url + ": " + error?.description + error?.errorCode
                    )
                    val code = error?.errorCode
                    // Only these network-level failures reach the host; other codes are only
                    // logged.
                    if ((code != null && code == ERROR_TIMEOUT) || (code != null && code == ERROR_HOST_LOOKUP) || (code != null && code == ERROR_CONNECT)) {
                        sendDataErrorLoading()
                    }
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                e(TAG, "HTTP error: ${request?.url}")
            }

            // Returning true means the link was taken elsewhere and the WebView stays put; false
            // lets the WebView load it. Checks run in a fixed order and the first match wins, so a
            // URL in both linkOpenTabAgent and linkOpenBrowser opens as a tab. Pattern lists match
            // by substring, ignoring case.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                binding.progressBar.visibility = View.VISIBLE
                // A null request yields the text "null", which then goes through the pattern
                // checks like any other address.
                val url = request?.url.toString()
                Log.d(TAG, "shouldOverrideUrlLoading: $url")
                d(TAG, "shouldOverrideUrlLoading: $url")

                if (url.isEmpty()) {
                    return false
                }
                // Detail pages check their own lists first and close themselves with popFragment
                // after handing the link on.
                if (!isTab) {
                    DataUtils.linkOpenTabDetailAgent.forEach {
                        if (url.contains(it, true)) {
                            openTab(url, true)
                            popFragment()
                            return true
                        }
                    }
                    // A match here without fake iOS skips the browser check
                    val matchesDetailNoneAgent = DataUtils.linkOpenTabDetailNoneAgent.any { url.contains(it, true) }
                    // A none-agent match with isFakeIos false bypasses the browser list and
                    // continues to the general rules below.
                    if (matchesDetailNoneAgent) {
                        if (isFakeIos) {
                            openTab(url, false)
                            popFragment()
                            return true
                        }
                    } else {
                        DataUtils.linkOpenBrowserDetail.forEach {
                            if (url.contains(it, true)) {
                                openInCustomTab(requireActivity(), url)
                                popFragment()
                                return true
                            }
                        }
                    }
                }
                // These rules apply to tab and detail pages alike; a thrown exception is logged
                // and the link loads in place.
                try {
                    DataUtils.linkOpenTabAgent.forEach {
                        if (url.contains(it, true)) {
                            openTab(url, true)
                            return true
                        }
                    }
                    DataUtils.linkOpenTabNoneAgent.forEach {
                        if (url.contains(it, true)) {
                            openTab(url, false)
                            return true
                        }
                    }
                    DataUtils.linkOpenBrowser.forEach {
                        if (url.contains(it, true)) {
                            openInCustomTab(requireContext(), url)
                            return true
                        }
                    }
                    if (url.startsWith("intent://")) {
                        view?.goBack()
                        val browserIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        // Web content must not target a specific component
                        browserIntent.component = null
                        browserIntent.selector = null
                        startActivity(browserIntent)
                        return true
                    } else if (url.startsWith("momo://")) {
                        val context = requireContext()
                        handleMomoUrl(url, context)
                        return true
                    } else if (url.endsWith(".apk") || url.endsWith(".mobileconfig")) {
                        openExternalApp(url)
                        return true
                    } else if (url.startsWith("fb://profile")) {
                        view?.goBack()
                        val context = requireContext()
                        openFacebookProfile(context, url)
                        return true
                    } else if (url.startsWith("android-app://")) {
                        val appIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME)
                        } else {
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        }
                        // Web content must not target a specific component
                        appIntent.component = null
                        appIntent.selector = null
                        startActivity(appIntent)
                        return true
                    } else if (url.contains("Account/LoginToSupplier?supplierType", true)
                        || url.contains("/Loading", true) || url.contains("secure.livechatinc", true)
                    ) {
                        // These login, loading and live chat addresses always open as agent tabs.
                        openTab(url, true)
                        return true
                    } else if (url.contains("t.me") || url.contains("telegram.me", true)) {
                        openExternalApp(url)
                        popFragment()
                        return true

                    } else if (url.contains("youtube.com/channel/", true)
                        || url.contains("youtu.be", true)
                        || url.lowercase(Locale.ROOT).contains("youtube.com/", true)
                    ) {
                        openExternalApp(url)
                        popFragment()
                        return true
                    }
                    // Anything unmatched loads in this WebView.
                    return false
                } catch (ex: Exception) {
                    e(TAG, "Error handling URL: $url$ex")
                }
                return false
            }
        }
        webView?.webChromeClient = object : WebChromeClient() {
            // Hides the bar at 100 even if onPageFinished has not fired yet.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progressBar.progress = newProgress
                if (newProgress >= 100) {
                    binding.progressBar.visibility = View.GONE
                }
            }

            // Returning true takes charge of filePathCallback, which is stored on the fragment and
            // answered in onAttachmentPickingResult; an "openImagePicker" string is also posted on
            // EventBus.
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                tryCatch({
                    EventBus.getDefault().post("openImagePicker")
                })
                this@BaseWebViewFragment.filePathCallback = filePathCallback
                checkAndRequestPermissions()
                return true
            }

            override fun onCloseWindow(window: WebView?) {
                super.onCloseWindow(window)
            }

            // The popup WebView is not added to any layout here; it is only handed to the page
            // through the transport.
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                d(TAG, "onCreateWindow: ")
                tryCatch({
                    // The popup gets its own WebView; a window opened from it goes to a new tab
                    var popupWebView = WebView(requireContext())
                    popupWebView.webChromeClient = OnCreateWindowChromeClient(
                        this@BaseWebViewFragment,
                        Ref.ObjectRef<WebView>().apply { element = popupWebView }
                    )
                    // Without a transport object the popup is dropped, but true is still returned.
                    val transport = resultMsg?.obj as? WebView.WebViewTransport ?: return@tryCatch
                    transport.webView = popupWebView
                    resultMsg?.sendToTarget()
                })
                return true
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                return super.onJsAlert(view, url, message, result)
            }
        }
        layoutMain?.setBackgroundColor(Color.BLACK)
        // The indicator is sized to twice its radius, centred in layoutMain and added fully
        // transparent.
        val loadingIndicatorView = LoadingIndicatorView(requireContext(), 40f)
        loadingIndicatorView.alpha = 0.0f
        val params = RelativeLayout.LayoutParams(
            (loadingIndicatorView.radius * 2).toInt(),
            (loadingIndicatorView.radius * 2).toInt()
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        loadingIndicatorView.layoutParams = params
        layoutMain?.addView(loadingIndicatorView)
        binding.progressBar.visibility = View.VISIBLE
        decorView = requireActivity().window.decorView
        // Hides the bottom bar while the soft keyboard is shown
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            // Root insets are absent until the decor view is attached, so the listener waits for a
            // later layout pass.
            val insets = decorView?.let { ViewCompat.getRootWindowInsets(it) } ?: return@OnGlobalLayoutListener
            val keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            // Global layout fires often; comparing with the stored state sets visibility only when
            // the keyboard appears or disappears.
            if (keyboardVisible != isKeyboardVisible) {
                isKeyboardVisible = keyboardVisible
                if (showBottom) {
                    bottomView?.visibility = if (keyboardVisible) View.GONE else View.VISIBLE
                }
            }
        }
        decorView?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
        layoutListener = listener
    }

    /**
     * Inflated with attachToParent false, so the container only supplies layout parameters.
     */
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBaseWebviewBinding {
        return FragmentBaseWebviewBinding.inflate(inflater, container, false)
    }
}
