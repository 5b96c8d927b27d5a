/*
 * When the stub reports a newer version, MainActivity shows the update AlertDialog instead of
 * loading the site, and the dialog's confirm button starts UpdateActivity with the stub's APK
 * link. The test polls the main looper and sleeps in turn for up to 20 seconds until a dialog
 * appears.
 */
package com.sylalio.banca06.presentation

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.sylalio.banca06.R
import com.sylalio.banca06.presentation.update.UpdateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer
import java.time.Duration

/**
 * J9. Continue calls AppCache.clear(), which stops AppCache's saves for the rest of the process;
 * another graphics mode gives this class a sandbox (a process) of its own.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class MainActivityUpdateTest {
    private val server = StubServer.start(StubServer.PORT)

    @After
    fun stop() {
        server.stop(0)
        stopKoin()
        // update is a static switch, so it is set back for whatever runs next in this process.
        StubServer.update = false
    }

    @Test
    fun newerVersionShowsTheUpdateDialogWhichOpensUpdateActivity() {
        StubServer.update = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 20_000
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        // The cast fails the test if the latest dialog is not the update AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // No page is loaded while the update is pending.
        assertNull(shadowOf(activity.webView).lastLoadedUrl)
        // textProgress is the dialog's confirm button.
        dialog.findViewById<View>(R.id.textProgress)!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertNotNull(next)
        assertEquals(UpdateActivity::class.java.name, next.component?.className)
        // UpdateActivity reads the APK link from its static url, set before the start.
        assertEquals(StubServer.APK, UpdateActivity.url)
    }
}
