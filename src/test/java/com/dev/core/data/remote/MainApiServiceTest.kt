/*
 * Runs MainApiService under Robolectric, with the local stub on StubServer.PORT as its server. The
 * tests check the staleness rule, mobile-host rewriting, and how link fetches end when nothing
 * answers. Each test builds a fresh service from five endpoint URLs under the stub's api path, a
 * plain OkHttpClient and an AESEncryption. EncryptedSharedPreferences must be initialised with the
 * application before a test reads or writes stored values. stopKoin runs after every test, so no
 * global Koin context outlives it.
 */
package com.dev.core.data.remote

import org.robolectric.RuntimeEnvironment
import com.dev.core.data.local.EncryptedSharedPreferences
import com.dev.core.utils.AESEncryption
import com.dev.core.utils.isMobileUrl
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/** The rules the site loading rests on: staleness, the mobile host, and a fetch with no data. */
@RunWith(RobolectricTestRunner::class)
class MainApiServiceTest {
    private val base = "http://127.0.0.1:${StubServer.PORT}/api/v1/"

    /**
     * The five endpoints differ only in their last path segment: data, then data1 to data4.
     */
    private fun service() = MainApiService(
        base + "data", base + "data1", base + "data2", base + "data3", base + "data4",
        OkHttpClient(), AESEncryption("Je3bsWVNYem6p6FVqMl1yNDSHigmlxhv", "YYVcvP5n5n3lbrGe")
    )

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun dataIsStaleOnlyThirtyMinutesAfterAStoredLogin() {
        EncryptedSharedPreferences.init(RuntimeEnvironment.getApplication())
        // A login stored 29 minutes ago is still fresh and one stored 31 minutes ago is stale,
        // which puts the cut-off at 30 minutes. The one-minute margins keep the time between the
        // calls from mattering.
        EncryptedSharedPreferences.saveLong("APP_LOGIN_OLD", System.currentTimeMillis() - 29 * 60 * 1000)
        assertFalse(service().isDataStale())
        EncryptedSharedPreferences.saveLong("APP_LOGIN_OLD", System.currentTimeMillis() - 31 * 60 * 1000)
        assertTrue(service().isDataStale())
    }

    @Test
    fun mobileUrlReplacesWwwOrPrefixesTheHost() {
        val service = service()
        assertEquals("https://m.site.test/a", service.convertToMobileUrl("https://www.site.test/a"))
        assertEquals("http://m.site.test:80/", service.convertToMobileUrl("http://site.test:80/"))
        assertEquals("https://m.site.test", service.convertToMobileUrl("https://m.site.test"))
        assertEquals("not a url", service.convertToMobileUrl("not a url"))
    }

    @Test
    fun onlyAnMHostIsAMobileUrl() {
        assertTrue(isMobileUrl("https://m.site.com.vn/"))
        assertFalse(isMobileUrl("https://www.site.com.vn/"))
    }

    @Test
    fun noEndpointAnsweringGivesNoLink() = runBlocking {
        EncryptedSharedPreferences.init(RuntimeEnvironment.getApplication())
        // Removing the cached fetch result makes fetchUrl go to the endpoints. No stub is started
        // in this test, so none of them answers and the result is null.
        EncryptedSharedPreferences.remove("APP_FETCH_DATA_CACHE")
        assertNull(service().fetchUrl())
    }

    /**
     * withTimeout turns a hang into a failure: the check must come back null within five seconds.
     */
    @Test
    fun aCheckOfLinksThatAllFailEndsWithNoLink() = runBlocking {
        // down.stub.test does not resolve (stubs/hosts).
        assertNull(withTimeout(5_000) { CheckAllUrlsOptimizedBlock(listOf(StubServer.DOWN), service())() })
    }

    @Test
    fun fastestLinkCheckReturnsTheLinkThatAnswers() = runBlocking {
        // The stub is started only for this test and is stopped in finally even if the assertion
        // fails. DOWN is listed first, so the answer must come from SITE, not from the first
        // entry.
        val server = StubServer.start(StubServer.PORT)
        try {
            assertEquals(StubServer.SITE, service().fetchUrlFaster(listOf(StubServer.DOWN, StubServer.SITE)))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aCancelledCallStopsInsteadOfGoingOnWithNull() = runBlocking {
        val service = service()
        var wentOn = 0
        // Each call would wait five seconds, but its block is cancelled after 100 ms. wentOn stays
        // 0 only if both helpers let the cancellation through, because a normal return would let
        // wentOn++ run.
        withTimeoutOrNull(100) { safeSuspendIO({ delay(5_000) }, service); wentOn++ }
        withTimeoutOrNull(100) { safeSuspendIOTimeOut({ delay(5_000) }, service); wentOn++ }
        assertEquals(0, wentOn)
    }
}
