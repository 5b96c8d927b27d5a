/*
 * Checks the Dagger-built variant's failure handling under Robolectric, with DiApp as the
 * application; the repository and the view-model factory come from its applicationComponent. Only
 * tests that need a DaggerStub server start one, healthy or failing, and it is stopped after each
 * test. The tests cover a fetch with no endpoint up, link checks, a first-success race, connection
 * release on error statuses, and the activity's path when every site link fails.
 */
package com.sylalio.banca06.dagger

import androidx.lifecycle.ViewModelProvider
import com.sun.net.httpserver.HttpServer
import com.sylalio.banca06.dagger.base.ApiResponse
import com.sylalio.banca06.dagger.repository.firstSuccessOrNull
import com.sylalio.banca06.dagger.service.ProxyTVpn
import com.sylalio.banca06.dagger.viewmodel.MyViewModel
import com.sylalio.banca06.presentation.DiApp
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService

/** What the Dagger version does when the endpoints or the site links fail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DiApp::class)
class DaggerErrorPathsTest {
    private var server: HttpServer? = null

    /**
     * Keeps the server so that the After hook can stop it; in a test that never calls this, it
     * stays null.
     */
    private fun startStub(fail: Boolean) {
        server = DaggerStub.start(fail)
    }

    @After
    fun stop() {
        server?.stop(0)
    }

    private val component get() = (RuntimeEnvironment.getApplication() as DiApp).applicationComponent

    @Test
    fun whenEveryEndpointIsDownFetchReportsIt() {
        // No stub runs in this test, so every endpoint fails and fetch returns an Error with this
        // fixed message.
        val result = runBlocking { component.getMainRepository().fetch() }
        assertEquals("All requests failed", (result as ApiResponse.Error).error.message)
    }

    @Test
    fun linkCheckKeepsTheLinksSchemeAndPort() {
        startStub(fail = false)
        val repository = component.getMainRepository()
        // A working link comes back exactly as given, with its scheme and port kept, and a dead
        // one gives null. The list form returns MIRROR once DOWN has failed.
        assertEquals(DaggerStub.SITE, runBlocking { repository.checkUrl(DaggerStub.SITE) })
        assertNull(runBlocking { repository.checkUrl(DaggerStub.DOWN) })
        assertEquals(DaggerStub.MIRROR, runBlocking { repository.checkUrl(listOf(DaggerStub.DOWN, DaggerStub.MIRROR)) })
    }

    @Test
    fun aFastFailingTaskDoesNotHideALaterSuccess() {
        // The first task gives null at once and the second succeeds after 100 ms, so
        // firstSuccessOrNull must skip the null and return MIRROR instead of the first task to
        // finish.
        val tasks = listOf<suspend () -> String?>({ null }, { delay(100); DaggerStub.MIRROR })
        assertEquals(DaggerStub.MIRROR, runBlocking { firstSuccessOrNull(tasks, 2) })
    }

    @Test
    fun aNonSuccessStatusReleasesItsConnection() {
        startStub(fail = false)
        val repository = component.getMainRepository()
        // After each helper gets a 404 from the /missing path, every pooled connection must be
        // idle, which shows the error response was closed. delete, requestAsync and requestBase
        // are each checked this way.
        val pool = repository.client.connectionPool
        val missing = "http://127.0.0.1:${DaggerStub.PORT}/missing"
        assertTrue(runBlocking { repository.delete<String>(missing) } is ApiResponse.Error)
        assertEquals(pool.connectionCount(), pool.idleConnectionCount())
        assertTrue(runBlocking { repository.requestAsync<String>(missing) } is ApiResponse.Error)
        assertEquals(pool.connectionCount(), pool.idleConnectionCount())
        assertFalse(runBlocking { repository.requestBase(missing, "GET") })
        assertEquals(pool.connectionCount(), pool.idleConnectionCount())
    }

    @Test
    fun whenEverySiteLinkFailsNoSiteIsLoadedAndProxyTVpnStarts() {
        startStub(fail = true)
        ShadowVpnService.setPrepareResult(null) // VPN consent already given
        // The failing stub makes every site link check fail while the activity starts.
        val activity = Robolectric.buildActivity(MainDaggerActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity, component.viewModelFactory())[MyViewModel::class.java]
        // The view model still reports Success, but its first value holds no site link.
        val success = waitFor { viewModel.objects.value as? ApiResponse.Success }
        assertNull(success!!.data!!.first)
        // With no link, the activity starts ProxyTVpn and the fragment's web view is never given a
        // URL.
        val started = waitFor { shadowOf(activity).nextStartedService }
        assertEquals(ProxyTVpn::class.java.name, started?.component?.className)
        val fragment = activity.supportFragmentManager.fragments.single() as UserFragment
        assertTrue(shadowOf(fragment.webView).lastLoadedUrl.isNullOrEmpty())
    }
}
