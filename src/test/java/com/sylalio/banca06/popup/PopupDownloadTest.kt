package com.sylalio.banca06.popup

import android.app.DownloadManager
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import android.util.Base64
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import com.dev.core.common.webview.DownloadWebView
import com.sylalio.banca06.R
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PopupDownloadTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val downloadWeb = DownloadWebView(context, "Banca", "save failed", "saved")
    private val webView = downloadWeb.setSettingsWebView(WebView(context), false, false, false)
    private val listener get() = shadowOf(webView).downloadListener
    private val downloads get() = shadowOf(context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)

    private fun pngBase64(): String {
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    private fun savedImages() = shadowOf(context.contentResolver).insertStatements
        .filter { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }

    @Test fun fileDownloadIsEnqueuedToDownloadManager() {
        listener.onDownloadStart("https://site.test/files/qr.png", "UA", "attachment", "image/png", 10)
        val request = shadowOf(downloads.getRequest(downloads.requestCount - 1L))
        assertEquals("https://site.test/files/qr.png", request.uri.toString())
        assertTrue(request.requestHeaders.any { it.first == "User-Agent" && it.second == "UA" })
        assertEquals("Đang tải File!", ShadowToast.getTextOfLatestToast())
    }

    @Test fun pagesMayLoadNoPlainHttpContent() {
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
    }

    @Test fun base64ImageIsSavedThroughSaveImageIntoMediaStore() {
        listener.onDownloadStart("data:image/png;base64," + pngBase64(), "UA", "", "", 0)
        val values = savedImages().single().contentValues
        assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".png"))
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
    }

    @Test fun blobImageComesBackThroughTheAndroidInterfaceAndIsSaved() {
        listener.onDownloadStart("blob:https://site.test/1234", "UA", "", "image/jpeg", 0)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("Android.onBlobDownloaded"))
        val android = shadowOf(webView).getJavascriptInterface("Android") as DownloadWebView.WebAppInterface
        android.onBlobDownloaded(pngBase64())
        assertEquals("image/jpeg", savedImages().single().contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun dataThatIsNotAnImageReportsFailure() {
        listener.onDownloadStart("data:image/png;base64," + Base64.encodeToString("text".toByteArray(), Base64.NO_WRAP), "UA", "", "", 0)
        assertEquals("save failed", ShadowToast.getTextOfLatestToast())
    }

    @Test fun urlThatDownloadManagerRejectsReportsFailure() {
        listener.onDownloadStart("ftp://site.test/file.zip", "UA", "", "application/zip", 0)
        assertEquals("Có lỗi tải File!", ShadowToast.getTextOfLatestToast())
    }

    @Test fun updateDownloadShowsProgressDialogUntilComplete() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val progress = mutableListOf<Pair<Boolean, Int>>()
        DownloadWebView(activity, "Banca", "save failed", "saved")
            .showDownloadProgress(url = "https://site.test/app.apk", fileName = "app.apk") { completed, p -> progress += completed to p }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val request = shadowOf(downloads.getRequest(downloads.requestCount - 1L))
        assertEquals("https://site.test/app.apk", request.uri.toString())
        request.status = DownloadManager.STATUS_RUNNING; request.totalSize = 200; request.bytesSoFar = 100
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals("50%", dialog.findViewById<TextView>(R.id.progress_text).text.toString())
        request.status = DownloadManager.STATUS_SUCCESSFUL
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(true to 100, progress.last())
        assertFalse(dialog.isShowing)
    }

    @Test fun failedUpdateDownloadClosesTheDialogNotCompleted() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val progress = mutableListOf<Pair<Boolean, Int>>()
        DownloadWebView(activity, "Banca", "save failed", "saved")
            .showDownloadProgress(url = "https://site.test/app.apk", fileName = "app.apk") { completed, p -> progress += completed to p }
        shadowOf(downloads.getRequest(downloads.requestCount - 1L)).status = DownloadManager.STATUS_FAILED
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(false, progress.last().first)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
