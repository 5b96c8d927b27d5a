/*
 * Full-screen dialog that hosts a WebView: either one handed in, such as a window opened by a
 * page, or a new one created to load a URL. While the page loads, it shows a placeholder image and
 * a spinning indicator. hideLoading swaps these for the web content and a bottom bar of back,
 * forward, refresh and close buttons. The WebView follows the fragment's lifecycle through pause,
 * resume, state save and restore, and destroy. A layout listener on the activity's decor view
 * watches for keypad changes.
 */
package com.sylalio.banca06.presentation

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import callbacks.DialogKeyListener
import app.webview.callbacks.DialogWebChromeClient
import app.attachmentpicker.callbacks.KeypadLayoutListener
import com.sylalio.banca06.R
import com.sylalio.banca06.databinding.FragmentMwebviewBinding
import com.sylalio.banca06.presentation.base.BaseDialogFragment
import com.sylalio.banca06.presentation.helper.showAction
import com.sylalio.banca06.presentation.helper.tryCatch
import com.dev.core.common.loading.LoadingIndicatorView
import com.dev.core.common.webview.DownloadWebView
import com.dev.core.utils.d
import com.dev.core.utils.i
import org.koin.android.ext.android.inject

class MDialogFragment : BaseDialogFragment<FragmentMwebviewBinding>() {
    /**
     * newInstance sets this before the dialog is shown. When it is null, initView creates one from
     * url.
     */
    var webView: WebView? = null
    private var loadingIndicator: LoadingIndicatorView? = null
    private var imageView: AppCompatImageView? = null

    private var parentLayout: RelativeLayout? = null
    private var detailLayout: ConstraintLayout? = null
    var bottomView : LinearLayout? = null

    var decorView: View? = null
    var isKeypadOpen = false

    private var isInitialized = false
    private var url: String? = null
    val logTag = this::class.java.simpleName
    /**
     * Used only for WebViews this fragment creates itself. newInstanceUrl overrides the default of
     * true and passes false unless told otherwise.
     */
    var fakeIos = true
    internal val downloadWeb by inject<DownloadWebView>()
    var createdTime: Long = System.currentTimeMillis()
    /**
     * onCreate overwrites this from MainActivity.showBottom, so the default applies only before
     * onCreate runs.
     */
    var showBottom: Boolean = true

    companion object {
        fun newInstance(webView: WebView): MDialogFragment {
            val fragment = MDialogFragment()
            fragment.webView = webView
            return fragment
        }

        /**
         * The WebView is not built here because creating it needs the activity, which a new
         * fragment does not yet have. initView builds it instead.
         */
        fun newInstanceUrl(url: String, isFakeIos: Boolean = false): MDialogFragment {
            val fragment = MDialogFragment()
            fragment.fakeIos = isFakeIos
            fragment.webView = null
            fragment.url = url
            return fragment
        }
    }


    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMwebviewBinding {
        return FragmentMwebviewBinding.inflate(inflater, container, false)
    }

    override fun initAction() {
        super.initAction()
        binding.apply {
            ivForward.setOnClickListener {
                this@MDialogFragment.webView?.goForward()
            }
            ivGoback.setOnClickListener {
                this@MDialogFragment.webView?.goBack()
            }
            ivRefresh.setOnClickListener {
                this@MDialogFragment.webView?.reload()
            }
            ivHome.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        i(logTag, "initObserver")
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        detailLayout = binding.layoutDetail
        imageView = binding.imageM
        parentLayout = binding.layoutParent
        bottomView = binding.vBottom

        // Starts in the loading state: the placeholder is visible and the web content is hidden
        // until hideLoading runs.
        imageView?.setVisibility(View.VISIBLE)
        detailLayout?.setVisibility(View.GONE)
        bottomView?.setVisibility(if (showBottom) View.VISIBLE else View.GONE)
        parentLayout?.setBackgroundColor(Color.BLACK)

        // The indicator's box is twice its radius on each side, centred in the parent. For
        // example, a radius of 40 gives an 80 by 80 box.
        loadingIndicator = LoadingIndicatorView(requireContext(), 40f)
        loadingIndicator?.setAlpha(0f)
        loadingIndicator?.layoutParams =
            RelativeLayout.LayoutParams((loadingIndicator!!.radius * 2).toInt(), (loadingIndicator!!.radius * 2).toInt()).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }

        parentLayout?.addView(loadingIndicator)
        if (loadingIndicator != null && !loadingIndicator!!.isAnimating) loadingIndicator!!.startAnimating()

        // The URL path builds and configures a new WebView. The handed-in path only adds download
        // handling to the existing one.
        if (webView == null) {
            if (url != null) {
                webView = WebView(requireActivity())
                downloadWeb.setSettingsWebView(webView!!, false, false, fakeIos)
                webView!!.loadUrl(url!!)
            }
        } else {
            downloadWeb.setWebViewDownloadListener(webView!!)
            webView!!.addJavascriptInterface(
                DownloadWebView.WebAppInterface(requireContext(),
                    object : DownloadWebView.WebAppCallback {
                        override fun onBlobDownloaded(base64Data: String?) {
                            d("DownloadWebView", "" + base64Data)
                            if (base64Data != null && base64Data.contains("https://")) {
                                downloadWeb.downloadFileWithUrl(base64Data)
                            }else {
                                downloadWeb.saveImageWithToStorage(base64Data!!)
                            }

                        }
                    }), "Android"
            )
        }

        // Whichever WebView exists is attached to the layout's container. Its chrome and page
        // events are routed back to this fragment.
        webView?.let {


            binding.webView.addView(it)
            it.webChromeClient = DialogWebChromeClient(this)

            it.webViewClient = DialogWebViewClient(this)
        }

        // State is restored only after the WebView is attached and its clients are set.
        if (savedInstanceState != null) webView?.restoreState(savedInstanceState)

        decorView = requireActivity().window.decorView
        val keypadLayoutListener = KeypadLayoutListener(this, 2)
        // The listener sits on the activity's decor view, so it sees the layout changes caused by
        // the soft keypad.
        decorView?.viewTreeObserver?.addOnGlobalLayoutListener(keypadLayoutListener)
    }

    /**
     * The bottom bar is always hidden in landscape. In portrait it returns only when showBottom
     * allows it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                i(logTag, "ORIENTATION_LANDSCAPE")
                bottomView?.setVisibility(View.GONE)
            }
            else -> {
                i(logTag, "ORIENTATION_PORTRAIT")
                if (showBottom) bottomView?.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showBottom = MainActivity.showBottom
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The dialog's key events go to DialogKeyListener, which is given this fragment.
        dialog.setOnKeyListener(DialogKeyListener(this))
        return dialog
    }

    /**
     * The reference is cleared after destroy, so later `webView?.` calls become no-ops. Any
     * exception from destroy is swallowed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            webView?.destroy()
            webView = null
        }catch (e: Exception) {
        }
    }

    /**
     * The WebView is paused together with the fragment and resumed in onResume, which also gives
     * it focus for key input.
     */
    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        webView?.requestFocus()
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        webView?.saveState(outState)
    }

    /**
     * The window exists by onStart, so it can be stretched to full screen here. The transparent
     * background removes the default dialog frame.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onViewRestored(savedInstanceState: Bundle?) {
        super.onViewRestored(savedInstanceState)
        savedInstanceState?.let { webView?.restoreState(it) }
    }

    /**
     * Clears the WebView's back history. The log tag and a lambda that dismisses the dialog are
     * passed to tryCatch.
     */
    internal fun clearStack() {
        tryCatch({
            webView?.clearHistory()
        }, logTag, {
            dismiss()
        })
    }

    /**
     * Reverses the loading state that initView set up. showBottom is re-applied because landscape
     * may have hidden the bar.
     */
    internal fun hideLoading() {
        loadingIndicator?.stopAnimating()
        imageView?.setVisibility(View.GONE)
        detailLayout?.setVisibility(View.VISIBLE)
        bottomView?.setVisibility(if (showBottom) View.VISIBLE else View.GONE)
    }

    /**
     * Restarts the indicator only when it is stopped. It does not bring back the placeholder, so
     * the page stays visible.
     */
    internal fun showLoading() {
        if (loadingIndicator != null && !loadingIndicator!!.isAnimating) loadingIndicator!!.startAnimating()
    }

    /**
     * The lambda given to showAction simply calls function.
     */
    fun showSessionDialog(function: () -> Unit) {
        showAction(
            requireActivity(),
            getString(R.string.notification),
            getString(R.string.sms_out_session),
            { function() }
        )
    }
}
