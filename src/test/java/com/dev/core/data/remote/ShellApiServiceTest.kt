/*
 * Exercises BaseApiService's HTTP helpers through a bare subclass against an in-process HttpServer
 * that echoes each request as JSON. Before each test the server starts on a free port and baseUrl
 * is pointed at it; after each test the server is stopped. The /fail path answers 500 and /missing
 * answers 404. Every other path answers 200 with the method, path, raw query, Content-Type and
 * body, which the tests decode as Echo to see exactly what each helper sent.
 */
package com.dev.core.data.remote

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.serialization.Serializable
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test

/** BaseApiService's REST helpers (C1) against a local echo server. */
class ShellApiServiceTest {

    @Serializable
    data class Echo(val method: String, val path: String, val query: String, val type: String, val body: String)

    @Serializable
    data class Item(val name: String, val count: Int)

    /**
     * An empty subclass, so the tests call the base class's helpers unchanged.
     */
    class ShellApi(client: OkHttpClient) : BaseApiService(client)

    private lateinit var server: HttpServer
    private lateinit var api: ShellApi

    @Before
    fun start() {
        // Port 0 lets the system choose a free port, which is read back from server.address when
        // baseUrl is set.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val path = ex.requestURI.path
            val code = when (path) { "/fail" -> 500; "/missing" -> 404; else -> 200 }
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            // The body goes through JsonPrimitive, so quotes and line breaks in a multipart body
            // stay valid JSON; the other fields are spliced in raw.
            val json = """{"method":"${ex.requestMethod}","path":"$path","query":"${ex.requestURI.rawQuery ?: ""}",""" +
                """"type":"${ex.requestHeaders.getFirst("Content-Type") ?: ""}","body":${kotlinx.serialization.json.JsonPrimitive(body)}}"""
            val bytes = json.toByteArray()
            // For HEAD, the length -1 tells the server that no body follows, and the write is
            // skipped to match.
            ex.sendResponseHeaders(code, if (ex.requestMethod == "HEAD") -1 else bytes.size.toLong())
            if (ex.requestMethod != "HEAD") ex.responseBody.write(bytes)
            ex.close()
        }
        server.start()
        api = ShellApi(OkHttpClient()).apply { baseUrl = "http://127.0.0.1:${server.address.port}/" }
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun getPostPutPatchDeleteUploadHead() {
        // Query values are form-encoded, so the space in "a b" arrives as a+b, and map order is
        // kept, q before page.
        val got = api.get<Echo>(endpoint = "items", queryParams = mapOf("q" to "a b", "page" to "2"))
        assertEquals("GET /items q=a+b&page=2", "${got.method} ${got.path} ${got.query}")
        // Passing baseUrl explicitly gives the same request as the default, path /x.
        assertEquals("/x", api.get<Echo>(baseUrl = api.baseUrl, endpoint = "x").path)

        // The posted Item arrives as JSON that the serializer reads back into an equal Item.
        val posted = api.post<Echo, Item>("items", Item("cup", 2))
        assertEquals("POST", posted.method)
        assertEquals(Item("cup", 2), kotlinx.serialization.json.Json.decodeFromString(Item.serializer(), posted.body))

        // formData alone gives a url-encoded body, and here the space becomes %20, unlike the +
        // seen in the query.
        val form = api.post<Echo, Item>("form", formData = mapOf("a" to "1 2"))
        assertEquals("a=1%202", form.body)
        val file = File.createTempFile("shell", ".txt").apply { writeText("hello file"); deleteOnExit() }
        // Adding files switches the request to multipart/form-data, and the file's part carries
        // its text with a text/plain type.
        val multipart = api.post<Echo, Item>("files", formData = mapOf("a" to "1"), files = mapOf("doc" to file))
        assertTrue(multipart.type.startsWith("multipart/form-data"))
        assertTrue(multipart.body.contains("hello file") && multipart.body.contains("text/plain"))

        assertEquals("PUT", api.put<Echo, Item>("items/1", Item("mug", 3)).method)
        val patched = api.patch<Echo, Item>("items/1", Item("mug", 4), queryParams = mapOf("v" to "1"))
        assertEquals("PATCH v=1", "${patched.method} ${patched.query}")
        assertEquals("DELETE /items/1", api.delete<Echo>("items/1").let { "${it.method} ${it.path}" })
        assertEquals("DELETE", api.deleteWithBody<Echo, Item>("items/1", Item("mug", 0)).method)
        // request takes the method name in any case: lowercase patch is sent as PATCH.
        assertEquals("PATCH", api.request<Echo, Item>("patch", "items/1", Item("a", 1)).method)

        // uploadFile sends the raw bytes as a multipart part that carries the given filename.
        val uploaded = api.uploadFile<Echo>("upload", "bytes!".toByteArray(), "a.bin")
        assertTrue(uploaded.body.contains("filename=\"a.bin\"") && uploaded.body.contains("bytes!"))

        // head returns the base URL it was passed when the path answers 200, and null when
        // /missing answers 404.
        assertEquals(api.baseUrl, api.head(api.baseUrl, "ok"))
    }

    @Test
    fun errorsSurface() {
        try {
            api.get<Echo>(endpoint = "fail")
            fail("a 500 must throw")
        } catch (e: Exception) {
            // A 500 surfaces as an Exception whose message is the helper's fixed text followed by
            // the status code.
            assertEquals("Lỗi API: 500", e.message)
        }
        assertNull(api.head(api.baseUrl, "missing"))
        try {
            // request accepts only its own set of methods, and GET is rejected with
            // IllegalArgumentException.
            api.request<Echo, Item>("GET", "items")
            fail("GET is not one of request()'s methods")
        } catch (e: IllegalArgumentException) {
            assertEquals("Unsupported HTTP method: GET", e.message)
        }
        try {
            // A post with no body, no form data and no files throws IllegalArgumentException.
            api.post<Echo, Item>("items")
            fail("a POST with nothing to send must throw")
        } catch (e: IllegalArgumentException) {
        }
        // Once the server is stopped, the call fails with an IOException instead of an API error.
        server.stop(0)
        try {
            api.get<Echo>(endpoint = "items")
            fail("no server must throw")
        } catch (e: java.io.IOException) {
        }
    }

    @Test
    fun anErrorAnswerGivesItsConnectionBack() {
        try {
            api.get<Echo>(endpoint = "fail")
            fail("a 500 must throw")
        } catch (e: Exception) {
        }
        // Exactly one idle connection after the 500 shows that the error response was closed and
        // its connection returned to the pool.
        assertEquals(1, api.client.connectionPool.idleConnectionCount())
    }
}
