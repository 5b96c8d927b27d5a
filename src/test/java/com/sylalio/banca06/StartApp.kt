/*
 * Drives the whole app once under Robolectric with native graphics. It starts the stub server,
 * builds MainActivity and waits until the web view has loaded a URL or a dialog appears. It then
 * prints the loaded URL and the texts of any shown dialog, and writes a PNG of the window. The
 * server and Koin are torn down in finally, so a failed run leaves neither behind.
 */
package com.sylalio.banca06

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import com.sylalio.banca06.presentation.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer
import java.io.File

/**
 * The README's start: the stub server, then MainApp with MainActivity under Robolectric. Prints
 * what the screen shows and saves target/screenshot.png. Not a test (surefire skips the name).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = StubServer.start(StubServer.PORT)
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val webView = activity.webView!!
            // Polls for up to 20 seconds. Each pass runs 100 ms of due main-looper work and then
            // sleeps 100 ms of real time, so that background results can post back.
            val end = System.currentTimeMillis() + 20_000
            while (System.currentTimeMillis() < end && shadowOf(webView).lastLoadedUrl == null &&
                ShadowDialog.getLatestDialog() == null) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                Thread.sleep(100)
            }
            // Robolectric's WebView never finishes a page; the host reports the loaded one as finished.
            shadowOf(webView).lastLoadedUrl?.let { shadowOf(webView).webViewClient.onPageFinished(webView, it) }
            // Runs the work that onPageFinished queued before the screen is read.
            shadowOf(Looper.getMainLooper()).idle()
            println("Screen: MainActivity")
            println("WebView loads: ${shadowOf(webView).lastLoadedUrl}")
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
                val texts = mutableListOf<String>()
                // Walks the dialog's view tree depth-first and keeps only the text of TextViews
                // that are shown.
                fun collect(v: android.view.View) {
                    if (v is TextView && v.isShown) texts += v.text.toString()
                    if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
                }
                dialog.window?.decorView?.let { collect(it) }
                println("Dialog: " + texts.joinToString(" | "))
            }
            val root = activity.window.decorView
            // Both sizes are kept at least 1, because createBitmap rejects a zero width or height,
            // which a window that was never laid out would have.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, so the target folder must already
            // exist.
            File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/screenshot.png")
        } finally {
            server.stop(0)
            stopKoin()
        }
    }
}
