package com.sylalio.banca06.dagger

import android.content.res.Configuration
import android.os.Looper
import com.dev.core.utils.DataUtils
import com.sun.net.httpserver.HttpServer
import com.sylalio.banca06.presentation.DiApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** O2: DiApp builds the Dagger graph and MainDaggerActivity loads the site the stub's data names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DiApp::class)
class DaggerStartTest {
    private lateinit var server: HttpServer

    @Before
    fun start() {
        server = DaggerStub.start(false)
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun mainDaggerActivityLoadsTheSiteOfTheRemoteData() {
        val activity = Robolectric.buildActivity(MainDaggerActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as UserFragment

        assertEquals(DaggerStub.SITE, waitFor { shadowOf(fragment.webView).lastLoadedUrl })
        assertEquals(listOf("/browser/"), DataUtils.linkOpenBrowser)
        assertEquals(listOf("/detail-browser/"), DataUtils.linkOpenBrowserDetail)
    }

    @Test
    fun rotatingKeepsTheScreenVisible() {
        val activity = Robolectric.buildActivity(MainDaggerActivity::class.java).setup().get()
        val landscape = Configuration(activity.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }
        activity.onConfigurationChanged(landscape)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1f, activity.window.decorView.alpha)
    }

    @Test
    fun anOpenBrowserFlagOpensTheSiteInOneBrowserTab() {
        DaggerStub.openBrowser(true)
        val activity = Robolectric.buildActivity(MainDaggerActivity::class.java).setup().get()
        assertEquals(DaggerStub.SITE, waitFor { shadowOf(activity).nextStartedActivity }?.dataString)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
