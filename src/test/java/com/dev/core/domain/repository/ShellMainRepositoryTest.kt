/*
 * Runs MainRepository as the running app's Koin graph provides it, against one stub server shared
 * by the whole class. Each test fetches the repository afresh from the global Koin context. The
 * teardown clears StubServer.fail and stops Koin, so neither a failure mode nor a graph leaks into
 * the next test. The tests cover finding a working site link through the endpoints, the link rules
 * that the fetch stores in DataUtils, and the handling of failing or silent endpoints and hosts.
 */
package com.dev.core.domain.repository

import com.dev.core.utils.DataUtils
import com.sun.net.httpserver.HttpServer
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/** C1: core's MainRepository, taken from network1Module as MainApp starts it, against the stub. */
@RunWith(RobolectricTestRunner::class)
class ShellMainRepositoryTest {

    /**
     * The stub is started once for the class rather than per test, because every test here needs
     * it.
     */
    companion object {
        private lateinit var server: HttpServer

        @BeforeClass
        @JvmStatic
        fun startStub() {
            server = StubServer.start(StubServer.PORT)
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = server.stop(0)
    }

    /**
     * A getter, so every access looks the repository up in whichever Koin context is running at
     * that moment.
     */
    private val repository get() = GlobalContext.get().get<MainRepository>()

    @After
    fun tearDown() {
        StubServer.fail = false
        stopKoin()
    }

    @Test
    fun fetchUrlFindsAWorkingSiteLinkAndAppliesTheLinkRules() = runBlocking {
        val url = repository.fetchUrl()
        // Either the site or its mirror is accepted, and the message shows the actual URL if
        // neither matches.
        assertTrue("$url", url in listOf(StubServer.SITE, StubServer.MIRROR))
        assertEquals(listOf("/tab-agent/"), DataUtils.linkOpenTabAgent)
        assertEquals(listOf("/browser/"), DataUtils.linkOpenBrowser)
        assertTrue(DataUtils.showBottom)
        // A live site link comes back in its m. host form with the stub's port kept.
        assertEquals("http://m.site.stub.test:18089/", repository.checkUrlActive(StubServer.SITE))
        // checkInternet must return the probe URL set through the probe.url system property.
        assertEquals(System.getProperty("probe.url"), repository.checkInternet())
    }

    @Test
    fun everySiteLinkDownGivesNoUrl() = runBlocking {
        // With StubServer.fail set, no site link counts as working, so fetchUrl ends in null.
        StubServer.fail = true
        assertNull(repository.fetchUrl())
        // A host that does not resolve is no working link either.
        assertNull(repository.checkUrlActive("http://down.stub.test:18089/"))
    }

    @Test
    fun anEndpointThatFailsFirstDoesNotHideOneThatAnswers() = runBlocking {
        val endpoint = "http://127.0.0.1:${StubServer.PORT}/api/v1/data"
        // Built by hand so that a dead endpoint sits among live ones, with the remaining
        // dependencies taken from Koin; a working link must still be found.
        val koin = GlobalContext.get()
        // Nothing listens on port 1, so that endpoint fails at once.
        val repository = MainRepository(
            url = endpoint, url1 = endpoint, url2 = "http://127.0.0.1:1/", url4 = endpoint,
            client = koin.get(), decode = koin.get(), api = koin.get(), context = koin.get()
        )
        assertTrue(repository.fetchUrl() in listOf(StubServer.SITE, StubServer.MIRROR))
    }

    @Test
    fun aLinkThatFailsFirstDoesNotHideOneThatAnswers() = runBlocking {
        // DOWN fails first, yet the mobile-first check still returns SITE in its m. form.
        assertEquals(
            "http://m.site.stub.test:18089/",
            repository.checkAllUrlsMobileFirst(listOf(StubServer.DOWN, StubServer.SITE))
        )
    }

    @Test
    fun aCancelledCheckOfAHostThatNeverAnswersEndsAtOnce() = runBlocking {
        // The socket takes connections but never answers.
        ServerSocket(0).use { silent ->
            val start = System.currentTimeMillis()
            // withTimeoutOrNull cancels the check after 500 ms. The three-second bound on the
            // elapsed time shows that the check stops on cancellation instead of running on to its
            // own timeouts.
            assertNull(withTimeoutOrNull(500) { repository.checkDomain("http://127.0.0.1:${silent.localPort}/") })
            assertTrue(System.currentTimeMillis() - start < 3_000)
        }
    }
}
