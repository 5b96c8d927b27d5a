/*
 * Launches the Dagger variant once for inspection. It starts DaggerStub, failing when stub.fail is
 * 1, and passes whether stub.update is 1 to DaggerStub.update. It builds MainDaggerActivity and
 * waits until its single UserFragment's web view loads a URL or a dialog appears. It then prints
 * the URL and the dialog's texts, writes a PNG of the window, and stops the stub in finally.
 */
package com.sylalio.banca06.dagger

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sylalio.banca06.presentation.DiApp
import java.io.File
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the Dagger version as its users start it: DiApp as the application, MainDaggerActivity,
 * with the stub server running. Prints what the screen shows and saves target/screenshot-dagger.png.
 * mvn -B test -Dtest=DaggerStartApp -Dsurefire.failIfNoSpecifiedTests=false  (-Dstub.update=1, -Dstub.fail=1)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DiApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DaggerStartApp {

    @Test
    fun start() {
        val server = DaggerStub.start(System.getProperty("stub.fail") == "1")
        DaggerStub.update(System.getProperty("stub.update") == "1")
        try {
            val activity = Robolectric.buildActivity(MainDaggerActivity::class.java).setup().get()
            val fragment = activity.supportFragmentManager.fragments.single() as UserFragment
            // Holds the loaded URL or, if a dialog came first, the dialog; either one is printed
            // on the screenshot line.
            val url = waitFor { shadowOf(fragment.webView).lastLoadedUrl ?: ShadowDialog.getLatestDialog() }
            println("MainDaggerActivity (DiApp): web view loads ${shadowOf(fragment.webView).lastLoadedUrl}")
            ShadowDialog.getLatestDialog()?.let { dialog ->
                println("Dialog: " + texts(dialog.window!!.decorView).joinToString(" | "))
            }
            val root = activity.window.decorView
            // Both sizes are kept at least 1, because createBitmap rejects zero.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screenshot-dagger.png").also { FileOutputStream(it).use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) } }
            println("Screenshot: target/screenshot-dagger.png ($url)")
        } finally {
            server.stop(0)
        }
    }

    /**
     * Collects non-blank texts depth-first with no check that a view is shown, so texts of hidden
     * views are included too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
