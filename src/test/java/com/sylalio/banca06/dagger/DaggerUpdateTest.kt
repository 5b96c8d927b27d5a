package com.sylalio.banca06.dagger

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.sylalio.banca06.presentation.DiApp
import com.sylalio.banca06.presentation.update.UpdateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Remote data with a newer version: the update dialog leads to UpdateActivity with the decrypted APK link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DiApp::class)
class DaggerUpdateTest {
    private lateinit var server: HttpServer

    @Before
    fun start() {
        server = DaggerStub.start(false)
        DaggerStub.update(true)
    }

    @After
    fun stop() {
        server.stop(0)
        DaggerStub.update(false)
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun continueOpensUpdateActivityWithTheDecryptedApk() {
        val activity = Robolectric.buildActivity(MainDaggerActivity::class.java).setup().get()
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }!!
        find(dialog.window!!.decorView, activity.getString(com.sylalio.banca06.R.string.title_continute))!!.performClick()

        assertEquals(UpdateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals("http://127.0.0.1:18089/files/banca06.apk", UpdateActivity.url)
        assertEquals("banca06.apk", UpdateActivity.apkName)
        assertTrue(activity.isFinishing)
    }
}
