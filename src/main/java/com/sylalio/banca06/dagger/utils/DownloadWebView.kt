/*
 * Sets up a MediaWebView so that downloads started by its pages end up saved on the device, and
 * routes each download by the form of its URL. Data URIs are decoded as base64 images, blob URLs
 * are read back through injected JavaScript, and other URLs go to the system DownloadManager.
 * handleDownload applies the settings, the download listener and a JavaScript bridge named
 * "Android". The listener records the MIME type, user agent and content disposition in fields that
 * later image saves and gallery downloads read. Those calls therefore use the values of the most
 * recent download event. Below Android Q, writes to shared storage first ask for
 * WRITE_EXTERNAL_STORAGE through Dexter.
 */
package com.sylalio.banca06.dagger.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Base64
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.sylalio.banca06.dagger.Log
import com.sylalio.banca06.dagger.custom.CustomWebChromeClient
import com.sylalio.banca06.dagger.custom.CustomWebViewClient
import com.sylalio.banca06.dagger.custom.MediaWebView
import com.dev.core.common.webview.SaveImage
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

/**
 * The mutable fields are shared by every WebView this instance is attached to, so the latest
 * download event decides the MIME type and user agent that later saves use.
 */
class DownloadWebView @Inject constructor(
    val mActivity: Context,
    val appName: String,
    val stringSaveImageFailure: String,
    val stringSaveImageSuccess: String,
) {

    /**
     * File extension derived from the last event's MIME type, e.g. "image/jpeg" gives ".jpg";
     * stays null until the listener first fires.
     */
    private var mimeTypeToExtension: String? = null
    /**
     * MIME type of the last download, taken from the header or parsed from a data URI; null when
     * neither gives one.
     */
    private var mimeTypeUrl: String? = null

    /**
     * User agent reported by the last download event; downloadFileWithUrl sends it as a request
     * header and it stays empty until an event arrives.
     */
    private var userAgent = ""
    private var contentDisposition = ""
    /**
     * Raw header MIME type, kept even when empty, unlike mimeTypeUrl; an empty value later makes
     * mimeTypeToExtension fall back to ".png".
     */
    private var mimeType = ""
    /**
     * Property initializers run after the constructor parameters are bound, so appName is already
     * available here.
     */
    private var saveImageHelper: SaveImage? = SaveImage.init(appName)


    /**
     * Declared as a fun interface so the bridge in handleDownload can take a lambda.
     */
    fun interface WebAppCallback {
        fun onBlobDownloaded(base64Data: String?)
    }


    /**
     * The load-time script runs once, against whatever document the WebView holds at the moment of
     * this call, and not on later page loads.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun handleDownload(
        webView: MediaWebView,
        isTab: Boolean = false,
        customWebViewClient: CustomWebViewClient,
        customWebChromeClient: CustomWebChromeClient,
    ) {
        // Cookies are enabled so that downloadFile and downloadFileToGallery can copy the page's
        // cookies for the same URL into their DownloadManager requests.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.acceptThirdPartyCookies(webView)
        val webSettings: WebSettings = webView.settings
        // Only tab mode lets pages open extra windows.
        webSettings.setSupportMultipleWindows(isTab)
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.setSupportZoom(true)
        // Tab mode uses normal caching; otherwise every load bypasses the cache.
        webSettings.cacheMode = if (isTab) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_NO_CACHE
        webSettings.allowFileAccess = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.defaultTextEncodingName = "utf-8"
        // Resets the user agent to the platform default, so the userAgent that the download
        // listener later reports and forwards in headers is that default string.
        webSettings.userAgentString = WebSettings.getDefaultUserAgent(mActivity)
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        webView.webViewClient = customWebViewClient
        webView.webChromeClient = customWebChromeClient
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        val jsGetLoadEffectTime = "window.performance.timing.loadEventEnd - window.performance.timing.navigationStart"
        webView.evaluateJavascript(jsGetLoadEffectTime) { time ->
            logPageLoadTime(time)
        }
        setWebViewDownloadListener(webView)
        // The name "Android" must match the object that the injected scripts call. Bridge methods
        // run on a WebView background thread, which is why the blob branch posts back to the
        // WebView before calling evaluateJavascript.
        webView.addJavascriptInterface(
            WebAppInterface(mActivity) { base64Data ->
                Log.d("addJavascriptInterface", "addJavascriptInterface: $base64Data")
                // A blob URL sent back by the page has to be fetched again inside the page
                // context.
                if (base64Data?.startsWith("blob:") == true) {
                    webView.post { downloadBlob(base64Data, webView) }
                } else if (base64Data?.contains("https://") == true) {
                    downloadFileWithUrl(base64Data)
                } else {
                    // Anything else is taken as a raw base64 image payload, such as the part after
                    // the comma that the downloadBlob script sends.
                    base64Data?.let { saveImageWithToStorage(it) }
                }
            },
            "Android"
        )
    }

    /**
     * Below Q the write permission is requested first: on grant the image goes to the gallery, on
     * denial it falls back to the app's private files directory and a viewer. The rationale
     * callback takes no action. Both paths use the MIME fields from the last listener event.
     */
    fun saveImageWithToStorage(base64Data: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Dexter.withContext(mActivity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(permissionGrantedResponse: PermissionGrantedResponse) {
                        saveImageToGallery(base64Data, mimeTypeUrl, mimeTypeToExtension)
                    }

                    override fun onPermissionDenied(permissionDeniedResponse: PermissionDeniedResponse) {
                        saveBase64Image(base64Data, mimeTypeUrl, mimeTypeToExtension)
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissionRequest: PermissionRequest,
                        permissionToken: PermissionToken
                    ) {
                    }
                }).check()
        } else {
            // From Q on, the permission request is skipped.
            saveImageToGallery(base64Data, mimeTypeUrl, mimeTypeToExtension)
        }
    }


    /**
     * Every download is handled in place, so the WebView itself never navigates to the file.
     */
    fun setWebViewDownloadListener(webView: MediaWebView) {
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            Log.i("DownloadWebView", "Download url $url")
            // When the header MIME type is empty, it is parsed from the URL, e.g.
            // "data:image/png;base64,AAAA" gives "image/png".
            var mimeType = mimetype.takeIf { it.isNotEmpty() }
            if (mimeType == null) {
                mimeType = extractMimeType(url)
            }
            this.mimeTypeUrl = mimeType
            this.mimeTypeToExtension = mimeTypeToExtension(mimeType)
            this.userAgent = userAgent
            this.contentDisposition = contentDisposition
            // The raw value is stored, possibly empty, while mimeTypeUrl holds the resolved one.
            this.mimeType = mimetype

            when {
                // Data URIs are checked first. Only the payload is passed on, e.g.
                // "data:image/png;base64,AAAA" becomes "AAAA".
                url.contains(BASE64_SEPARATOR)  -> {
                    saveImageWithToStorage(url.substringAfter("base64,"))
                }
                url.startsWith("blob:") -> {
                    downloadBlob(url, webView)
                }
                else -> {
                    // Every other URL, including http and https, goes to DownloadManager with the
                    // header values as received.
                    downloadFile(url, userAgent, contentDisposition, mimetype)
                }

            }
        }
    }

    private fun downloadBlob(blobUrl: String, webView: MediaWebView) {
        val jsScript = """
        (async function() {
            const response = await fetch('$blobUrl');
            const blob = await response.blob();
            const reader = new FileReader();
            reader.onload = function() {
                const base64Data = reader.result.split(',')[1];
                Android.onBlobDownloaded(base64Data);
            };
            reader.readAsDataURL(blob);
        })();
        """.trimIndent()

        // The result callback is null because the data arrives only through the bridge.
        webView.evaluateJavascript(jsScript, null)
    }

    /**
     * Scans every img element. A data:image source is sent as its base64 payload. Any other source
     * is sent whole only if the element id contains "qr" or the page has exactly one image; an
     * https source then takes the downloadFileWithUrl branch of the bridge.
     */
    private fun downloadPageImages(webView: MediaWebView) {
        val jsScript = """
                var images = document.querySelectorAll('img');
                images.forEach(function(img) {
                   var data = img.src;
                   if (data.startsWith('data:image/')) {
                        const base64Data = data.split(',')[1];
                        Android.onBlobDownloaded(base64Data);
                    } else if (img.id.includes('qr') || images.length === 1) {
                       Android.onBlobDownloaded(data)
                   }
                });
            """.trimIndent()
        webView.evaluateJavascript(jsScript, null)
    }

    /**
     * Queues the URL with the system DownloadManager and forwards the WebView's cookies and user
     * agent so the server sees the same session. From Q on, the file goes to the app-specific
     * external Pictures directory; before Q, to the public Pictures directory.
     */
    private fun downloadFile(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimeType: String?
    ) {
        try {
            mActivity ?: throw IllegalArgumentException("Activity is null")
            val request = DownloadManager.Request(Uri.parse(url))
            request.setMimeType(mimeType)
            // getCookie gives null when no cookie exists, so orEmpty sends an empty header
            // instead.
            val cookies = CookieManager.getInstance().getCookie(url).orEmpty()
            // Thêm cookie và User-Agent vào header
            request.addRequestHeader("cookie", cookies)
            request.addRequestHeader("User-Agent", userAgent ?: "")
            request.setDescription("Downloading File...")
            // The guessed name serves as both the notification title and the file name; it comes
            // from the URL, the content disposition and the MIME type.
            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType))
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                request.setDestinationInExternalFilesDir(
                    mActivity,
                    Environment.DIRECTORY_PICTURES,
                    URLUtil.guessFileName(url, contentDisposition, mimeType)
                )
            } else {
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_PICTURES,
                    URLUtil.guessFileName(url, contentDisposition, mimeType)
                )
            }
            val downloadManager =
                mActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // enqueue returns at once, so the toast reports queuing rather than completion. An
            // unsupported URL scheme makes the Request constructor throw, which the catch below
            // reports.
            downloadManager.enqueue(request)
            Toast.makeText(
                mActivity.applicationContext,
                "Đang tải File!",
                Toast.LENGTH_LONG
            ).show()
        } catch (e: Exception) {
            Toast.makeText(mActivity.applicationContext, "Có lỗi tải File!", Toast.LENGTH_SHORT)
                .show()
            Log.e("DownloadError", "Download failed: ${e.message}")
        }
    }

    /**
     * Downloads through DownloadManager to its default location, then hands the finished download
     * id to SaveImage.saveImageFromUrl under a name like "<appName>_yyyyMMdd_HH_mm_ss.jpg" for
     * "image/jpeg".
     */
    private fun downloadFileToGallery(
        url: String,
        userAgent: String,
        mimeType: String?
    ) {
        try {
            mActivity ?: throw IllegalArgumentException("Activity is null")
            // The timestamp has one-second resolution, so two downloads within the same second get
            // the same name.
            val timestamp =
                SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.getDefault()).format(Date())
            val fileName = "${appName}_${timestamp}${mimeTypeToExtension(mimeType)}"
            // Tạo Request cho DownloadManager
            val request = DownloadManager.Request(Uri.parse(url))
            val cookies = CookieManager.getInstance().getCookie(url).orEmpty()
            // Thêm cookie và User-Agent vào header
            request.addRequestHeader("cookie", cookies)
            request.addRequestHeader("User-Agent", userAgent ?: "")
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // Enqueue tải xuống
            val downloadManager =
                mActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadId = downloadManager.enqueue(request)
            // Đăng ký BroadcastReceiver để nhận sự kiện hoàn tất tải xuống
            val onComplete = object : BroadcastReceiver() {
                // The receiver sees every completion broadcast. A missing extra gives -1 and a
                // null intent gives null, and neither equals downloadId, so unrelated broadcasts
                // are ignored and the receiver stays registered.
                override fun onReceive(context: Context?, intent: Intent?) {
                    val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    if (downloadId == id) {
                        SaveImage.saveImageFromUrl(
                            mActivity,
                            downloadId,
                            mimeType = mimeType.orEmpty(),
                            fileName = fileName,
                            object : SaveImage.SaveImageCallback {
                                override fun onFailure(error: String) {
                                    Toast.makeText(
                                        mActivity.applicationContext,
                                        stringSaveImageFailure,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                                override fun onSuccess() {
                                    Toast.makeText(
                                        mActivity.applicationContext,
                                        stringSaveImageSuccess,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                            })
                        // Hủy đăng ký receiver sau khi nhận được sự kiện
                        mActivity.unregisterReceiver(this)
                    }
                }
            }
            // Đăng ký receiver để nhận sự kiện hoàn tất tải xuống
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The receiver is registered on mActivity and remains so until the matching id
                // arrives.
                mActivity.registerReceiver(
                    onComplete,
                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                )
            } else {
                mActivity.registerReceiver(
                    onComplete,
                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                )
            }

            Toast.makeText(
                mActivity.applicationContext,
                "Đang tải File!",
                Toast.LENGTH_LONG
            ).show()
        } catch (e: Exception) {
            Toast.makeText(mActivity.applicationContext, "Có lỗi tải File!", Toast.LENGTH_SHORT)
                .show()
            Log.e("DownloadError", "Download failed: ${e.message}")
        }
    }

    /**
     * Example: "data:image/webp;base64,UklG" gives startIndex 5, ends at ";base64," and returns
     * "image/webp". Any string that is not a base64 data URI gives null.
     */
    private fun extractMimeType(dataUri: String): String? {
        if (!dataUri.startsWith(BASE64_PREFIX) || !dataUri.contains(BASE64_SEPARATOR)) {
            return null
        }

        val startIndex = BASE64_PREFIX.length
        val endIndex = dataUri.indexOf(BASE64_SEPARATOR)
        return dataUri.substring(startIndex, endIndex)
    }

    /**
     * Null or unlisted types fall back to ".png", e.g. "image/svg+xml" gives ".png".
     */
    private fun mimeTypeToExtension(mimeType: String?): String {
        return when (mimeType) {
            "image/jpeg" -> ".jpg"
            "image/png" -> ".png"
            "image/webp" -> ".webp"
            "image/bmp" -> ".bmp"
            "image/gif" -> ".gif"
            else -> ".png"
        }
    }


    /**
     * Decodes the base64 data and re-encodes it as PNG at quality 100 whatever the extension. It
     * writes to a fixed name in filesDir, so each save replaces the last one with the same
     * extension, and then opens a viewer through a FileProvider URI with read access granted.
     * Undecodable input throws, and the error is only logged, with no toast.
     */
    private fun saveBase64Image(base64Data: String, mimeType: String?, mimeTypeToExtension: String?) {
        try {
            val decodedBytes = Base64.decode(base64Data, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            // Save bitmap to a file
            val file = File(mActivity.filesDir, "downloaded_image${mimeTypeToExtension}")
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            // Create Intent to open the image file
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // getUriForFile throws unless a provider with the authority
                // "<packageName>.fileprovider" covers filesDir; the catch below logs that.
                setDataAndType(FileProvider.getUriForFile(mActivity, "${mActivity.packageName}.fileprovider", file), mimeType)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            mActivity.startActivity(intent)
        } catch (e: Exception) {
            Log.e("SaveImageError", "Error saving base64 image: ${e.message}")
        }
    }


    /**
     * Hands the save to saveImageHelper and turns its callbacks into the success or failure
     * toasts. When the helper is null, nothing is saved and no toast appears.
     */
    private fun saveImageToGallery(base64Data: String, mimeType: String?, mimeTypeToExtension: String?) {
        try {
            saveImageHelper?.saveImageToGallery(
                mActivity,
                base64Data,
                mimeType,
                mimeTypeToExtension,
                object : SaveImage.SaveImageCallback {
                    override fun onSuccess() {
                        Toast.makeText(mActivity.applicationContext, stringSaveImageSuccess, Toast.LENGTH_SHORT)
                            .show()
                    }

                    override fun onFailure(error: String) {
                        Toast.makeText(mActivity.applicationContext, stringSaveImageFailure, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            )
        } catch (e: Exception) {
            Log.e("SaveImageError", "Error saving image to gallery: ${e.message}")
            Toast.makeText(mActivity.applicationContext, stringSaveImageFailure, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses the userAgent and mimeType fields from the last listener event, not values that belong
     * to this URL. Below Q the download starts only when permission is granted.
     */
    fun downloadFileWithUrl(url: String) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Dexter.withContext(mActivity)
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(object : PermissionListener {
                        override fun onPermissionGranted(permissionGrantedResponse: PermissionGrantedResponse) {
                            downloadFileToGallery(url, userAgent, mimeType)
                        }

                        override fun onPermissionDenied(permissionDeniedResponse: PermissionDeniedResponse) {

                        }

                        override fun onPermissionRationaleShouldBeShown(
                            permissionRequest: PermissionRequest,
                            permissionToken: PermissionToken
                        ) {

                        }
                    }).check()
            } else {
                downloadFileToGallery(url, userAgent, mimeType)
            }
        } catch (e: Exception) {
            Log.e("DownloadError", "downloadFileWithUrl: ${e.message}")

        }
    }

    class WebAppInterface(
        private var mActivity: Context?,
        private val mCallback: WebAppCallback
    ) {
        @JavascriptInterface
        fun onBlobDownloaded(base64Data: String?) {
            mCallback.onBlobDownloaded(base64Data)
        }
    }

    companion object {
        private const val BASE64_PREFIX = "data:"
        /**
         * Matched both in the listener's data-URI check and in extractMimeType, so both agree on
         * what counts as a base64 data URI.
         */
        private const val BASE64_SEPARATOR = ";base64,"

        @JvmStatic
        fun logPageLoadTime(time: String?) {
            Log.d("WebPerf", "Page Load Time: $time ms")
        }
    }
}
