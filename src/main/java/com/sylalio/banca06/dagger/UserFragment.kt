/*
 * Shows a WebView inside a fragment in one of two modes. As a tab, it builds its own MediaWebView;
 * stand-alone, it wraps the WebView given to newInstance in a white FrameLayout and can pop itself
 * on back. Dependencies are injected from the host MainDaggerActivity's component before
 * super.onCreate, and the two result launchers are registered in initApp. File uploads run as a
 * chain: requestNecessaryPermissions asks for the camera, handlePermissionResult launches a
 * chooser with or without a camera option, and handleFilePickerResult hands the chosen URIs to
 * filePathCallback and then clears it. Other helpers drive WebView navigation and open outside
 * apps by URL.
 */
package com.sylalio.banca06.dagger

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import com.sylalio.banca06.R
import com.sylalio.banca06.dagger.base.BaseDaggerFragment
import com.sylalio.banca06.dagger.custom.CustomWebChromeClient
import com.sylalio.banca06.dagger.custom.CustomWebViewClient
import com.sylalio.banca06.dagger.custom.MediaWebView
import com.sylalio.banca06.dagger.di.FragmentScope
import com.sylalio.banca06.dagger.di.component.DaggerFragmentComponent
import com.sylalio.banca06.dagger.utils.DownloadWebView
import com.sylalio.banca06.dagger.utils.doCatch
import java.io.File
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@FragmentScope
class UserFragment : BaseDaggerFragment() {

    @Inject
    lateinit var customWebChromeClient: CustomWebChromeClient

    @Inject
    lateinit var customWebViewClient: CustomWebViewClient

    /**
     * In tab mode, createContentView builds a fresh MediaWebView, back presses never pop this
     * fragment, and goHome may reload currentUrl.
     */
    var isTab = true
    /**
     * Resolved on first use rather than at construction, because it reads from the host activity,
     * which is only reachable once the fragment is attached.
     */
    private val downloadWebView: DownloadWebView by lazy {
        getActivityMain().downloadWebView
    }
    private var parentView: FrameLayout? = null
    var webView: MediaWebView? = null
    var currentUrl: String = ""
    /**
     * Set by launchChooserIntent when a camera option is offered, and read in
     * handleFilePickerResult, because a camera app that writes to EXTRA_OUTPUT may return no data
     * Intent.
     */
    var capturedImageUri: Uri? = null
    var isFirstLoad: Boolean = true
    /**
     * Cleared only when the picker returns RESULT_OK; cancelled or failed picks leave it
     * unchanged.
     */
    var isChooseFile: Boolean = false
    lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    /**
     * The pending WebView upload callback must get exactly one value per chooser request, so every
     * path in handleFilePickerResult answers it and then sets it to null.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    lateinit var filePickerLauncher: ActivityResultLauncher<Intent>

    /**
     * registerForActivityResult throws if the fragment is already past CREATED, so this has to run
     * early in the fragment's life.
     */
    private fun initFilePickerLauncher() {
        filePickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> handleFilePickerResult(this, result) }
    }

    private fun initPermissionLauncher() {
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions -> handlePermissionResult(this, permissions) }
    }

    /**
     * Creates an empty JPEG in the app's external Pictures folder for the camera to fill.
     * createTempFile adds random characters after the timestamp prefix, and the !! throws when
     * getExternalFilesDir returns null because external storage is unavailable.
     */
    private fun createImageFile(): File {
        val timeStamp = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
            java.util.Date()
        )
        val imageFileName = "JPEG_${timeStamp}_"
        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(imageFileName, ".jpg", storageDir!!)
    }

    /**
     * Builds the fragment component from the activity's component, so the host must be a
     * MainDaggerActivity or the cast throws ClassCastException.
     */
    private fun injectDependencies() {
        DaggerFragmentComponent.builder()
            .activityComponent((requireActivity() as MainDaggerActivity).activityComponent)
            .fragment(this)
            .build()
            .inject(this)
    }

    companion object {
        @JvmStatic
        fun handleFilePickerResult(fragment: UserFragment, result: ActivityResult) {
            with(fragment) {
                try {
                    if (result.resultCode == Activity.RESULT_OK) {
                        isChooseFile = false
                        val data = result.data
                        // Branch order matters. A camera shot saved through EXTRA_OUTPUT usually
                        // returns a null Intent, so the captured file is used. A single gallery
                        // pick arrives in data.data. A multi-select arrives only in clipData; for
                        // example, three picked images give an array of three URIs. Anything else
                        // yields null.
                        val results: Array<Uri>? = when {
                            data == null && capturedImageUri != null -> arrayOf(capturedImageUri!!)
                            data?.data != null -> arrayOf(data.data!!)
                            data?.clipData != null -> {
                                val clip = data.clipData!!
                                Array(clip.itemCount) { clip.getItemAt(it).uri }
                            }

                            else -> null
                        }
                        // Trả kết quả về callback
                        filePathCallback?.onReceiveValue(results)
                    } else {
                        // User cancelled
                        filePathCallback?.onReceiveValue(null)
                    }
                } catch (e: Exception) {
                    // Handle any exceptions that might occur
                    filePathCallback?.onReceiveValue(null)
                    Log.e("UserFragment", "Error in filePickerLauncher: ${e.localizedMessage}")
                } finally {
                    // Reset
                    filePathCallback = null
                    // Clearing the camera URI as well stops a later pick that returns no data from
                    // being taken for this old photo.
                    capturedImageUri = null
                }
            }
        }

        @JvmStatic
        fun handlePermissionResult(fragment: UserFragment, permissions: Map<String, Boolean>) {
            with(fragment) {
                // An empty map comes back when nothing was requested because the camera was
                // already granted, so that case falls through to a chooser that includes the
                // camera.
                if (permissions.isNotEmpty()) {
                    // Check if any permission is denied
                    val deniedPermissions = permissions.entries.find { !it.value }
                    if (deniedPermissions != null) {
                        // If any permission is denied, only show gallery
                        launchChooserIntent(false)
                        return@with
                    }
                }
                // All permissions granted, show both camera and gallery
                launchChooserIntent(true)
            }
        }

        /**
         * Tab mode ignores the webView passed here, because createContentView replaces it with a
         * new MediaWebView; stand-alone mode needs it non-null to show any page.
         */
        fun newInstance(isTab: Boolean = false, webView: MediaWebView?): UserFragment {
            val fragment = UserFragment()
            fragment.isTab = isTab
            fragment.webView = webView
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the injected clients are already set when base-class setup
        // runs.
        injectDependencies()
        super.onCreate(savedInstanceState)
    }

    override fun initApp() {
        super.initApp()
        // Both launchers must exist before requestNecessaryPermissions or launchChooserIntent is
        // called, since they are lateinit and would throw if unset.
        initPermissionLauncher()
        initFilePickerLauncher()
    }

    override fun initResume() {
        super.initResume()

        webView?.onResume()
        webView?.requestFocus()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initStart() {
        super.initStart()
        // Enable cookies
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are a per-WebView setting, so this is skipped while webView is still
        // null.
        webView?.let { cookieManager.setAcceptThirdPartyCookies(it, true) }

        webView?.let {
            doCatch {
                // Hands the WebView, the mode and both injected clients to the activity's download
                // helper, with the call wrapped in doCatch.
                downloadWebView.handleDownload(it, isTab, customWebViewClient, customWebChromeClient)
            }
        }

        // Xử lý sự kiện Back Press
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Registered with this fragment as lifecycle owner, so it is removed when the
                // fragment is destroyed. Because it is always enabled, it consumes every back
                // press, which means a tab with no history does nothing on back.
                override fun handleOnBackPressed() {
                    // Check if Web View can go back and has history
                    if (webView != null && webView?.canGoBack() == true) {
                        webView?.goBack()
                        return
                    }
                    // If we're in a tab, don't pop the fragment
                    if (!isTab) {
                        popFragment()
                    }
                }
            })
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Stand-alone mode wraps the supplied WebView in a full-size white container; if webView
        // is null, the container is returned empty.
        if (!isTab) {
            parentView = FrameLayout(requireContext()).apply {
                id = View.generateViewId()
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                )
                setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.white
                    )
                )
            }
            webView?.let { parentView?.addView(it) }
            return parentView
        } else {
            // Tab mode creates its own WebView and returns it directly as the root, replacing any
            // WebView given to newInstance.
            webView = MediaWebView(requireContext()).apply {
                id = View.generateViewId()
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
            return webView
        }
    }

    override fun clearUiData() {
        super.clearUiData()
        parentView = null
        // The timeout is cancelled before the WebView is destroyed, and webView is then nulled so
        // each later ?. call on it does nothing.
        customWebViewClient.cancelTimeout()
        webView?.destroy()
        webView = null
    }


    fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Only the camera is ever requested. When it is already granted the array is empty, the
     * launcher answers at once with an empty map, and handlePermissionResult then offers the
     * camera.
     */
    fun requestNecessaryPermissions() {
        val permissionsToRequest = mutableListOf<String>()

        if (!hasCameraPermission()) {
            permissionsToRequest.add(Manifest.permission.CAMERA)
        }

        permissionLauncher.launch(permissionsToRequest.toTypedArray())
    }

    fun canBack(): Boolean {
        return webView?.canGoBack() == true
    }


    fun goBack() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        }
    }

    fun goForward() {
        if (webView?.canGoForward() == true) {
            webView?.goForward()
        }
    }

    fun goReload() {
        webView?.reload()
    }

    /**
     * Steps back only one page when there is history. Only with no history, and only in tab mode,
     * does it reload currentUrl, so unwinding a deep history takes repeated calls.
     */
    fun goHome() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            return
        }
        if (isTab) {
            webView?.loadUrl(currentUrl)
        }
    }

    fun loadUrl(url: String) {
        // Stored even while webView is null, so goHome can reload it later.
        currentUrl = url
        webView?.loadUrl(url)
    }

    fun launchChooserIntent(includeCamera: Boolean) {
        val intents = mutableListOf<Intent>()

        // The camera intent is offered as an extra initial choice next to the gallery pick. Its
        // photo goes to a FileProvider URI whose authority, the package name plus .fileprovider,
        // must match a provider declared for the app.
        if (includeCamera) {
            // Thêm Camera intent nếu có quyền
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val photoFile: File = createImageFile()
            capturedImageUri = FileProvider.getUriForFile(
                requireContext(), "${requireContext().packageName}.fileprovider", photoFile
            )
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri)
            intents.add(cameraIntent)
        }

        // Luôn thêm Gallery intent
        val galleryIntent = Intent(Intent.ACTION_PICK).apply {
            // EXTRA_ALLOW_MULTIPLE lets the picker return several items through clipData, which
            // handleFilePickerResult turns into an array.
            type = "image/* video/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, galleryIntent)
            putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray())
        }

        // Launch chooser
        filePickerLauncher.launch(chooserIntent)
    }

    // Phương thức mở ứng dụng bên ngoài
    fun openExternalApp(urlString: String) {
        try {
            // Any failure to start the activity, including having no app for the URI, is only
            // printed and otherwise ignored.
            startActivity(Intent(Intent.ACTION_VIEW, urlString.toUri()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun openFacebookProfile(context: Context, profile: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, profile.toUri())
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            try {
                val profileID: String = profile.replace("fb://profile/", "")
                val intent = Intent(
                    Intent.ACTION_VIEW, "https://www.facebook.com/$profileID".toUri()
                )
                context.startActivity(intent)
            } catch (e1: Exception) {
                // Shown only when the web fallback fails as well.
                Toast.makeText(context, "Unable to open Facebook profile", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    fun handleMomoUrl(url: String, context: Context) {
        try {
            // Try to open MoMo app with the original URL
            val intent = Intent(Intent.ACTION_VIEW, url.toUri())
            // Only ActivityNotFoundException triggers the fallback to the app's Play Store
            // listing; any other exception goes to the caller.
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Fallback to Play Store if MoMo app is not installed
            val playStoreIntent = Intent(
                Intent.ACTION_VIEW,
                "https://play.google.com/store/apps/details?id=com.mservice.momotransfer".toUri()
            )
            context.startActivity(playStoreIntent)
        }
    }
}
