/*
 * Gives subclass repositories reachability checks plus wrappers that turn failures into a logged
 * null or a default value. checkDomain runs checkL, which sends a HEAD request through the shared
 * OkHttpClient under a coroutine timeout. checkUrlH instead opens an HttpURLConnection, installs
 * default certificate checks for https, then lets configureConnection send the HEAD request. ping
 * runs the system ping command. All three run inside safeSuspendIO or safeSuspendIOTimeOut, which
 * rethrow cancellation and log every other exception through logError before returning null.
 */
package com.dev.core.domain.repository

import android.content.Context
import com.dev.core.utils.d
import com.dev.core.utils.e
import com.google.gson.JsonParseException
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.TimeoutException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Subclasses share this client for the OkHttp path in checkL.
 */
abstract class BaseRepository(private val context: Context, internal val client: OkHttpClient) {

    // Define timeout settings for connections
    private val connectionTimeout = 3500
    /**
     * Both values are milliseconds and reach only the HttpURLConnection path through
     * configureConnection. OkHttp requests are bounded by the client's own settings and the
     * coroutine timeout instead.
     */
    private val readTimeoutAll = 3500

    /**
     * The exception's toString is appended directly to the message, so callers pass only a
     * description. Being open, subclasses can send errors elsewhere.
     */
    open fun logError(message: String, e: Exception) =
        com.dev.core.utils.e("WebRepository", message + e)

    open fun logUrlCheck(urlString: String, success: Boolean) =
        d("WebRepository", "$urlString: $success")


    // Returns the address if a HEAD request to it succeeds, otherwise null
    suspend fun checkDomain(address: String): String? = try {
        // Any exception thrown by checkL becomes null, so callers see only the address or null.
        checkL(address)
    } catch (e: Exception) {
        null
    }

    // Simplified URL validity check
    private suspend fun checkL(url: String): String? = safeSuspendIOTimeOut({
        // Create a HEAD request to check validity
        val request = Request.Builder().url(url).head().build()
        // Run the request on OkHttp's threads; a timeout or cancellation cancels the call
        val call = client.newCall(request)
        // Turns OkHttp's callback into a suspension point, so the 5000 ms default timeout of
        // safeSuspendIOTimeOut can interrupt it.
        val response = suspendCancellableCoroutine<Response> { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            // enqueue runs the request on OkHttp's dispatcher threads, keeping the caller's thread
            // free while waiting.
            call.enqueue(object : Callback {
                // The IOException is rethrown at the suspension point, where the wrapper's
                // IOException branch logs it and yields null.
                override fun onFailure(call: Call, e: IOException) = continuation.resumeWithException(e)
                override fun onResponse(call: Call, response: Response) = continuation.resume(response)
            })
        }

        // Check if the response is successful
        if (response.isSuccessful) url else null
    })

    // Centralized connection configuration function
    internal fun HttpURLConnection.configureConnection() {
        // The request method must be set before connect(). HttpURLConnection rejects changing it
        // once connected.
        requestMethod = "HEAD"  // Use HEAD to only check for headers
        connectTimeout = connectionTimeout
        readTimeout = readTimeoutAll
        // Called from checkUrlH only after configureSSLConnection, because the socket factory must
        // be in place before this connection is made.
        connect()  // Attempt to connect to the URL
    }

    // Installs the platform's default certificate checks on this connection
    internal fun HttpsURLConnection.configureSSLConnection() {
        try {
            // The platform's default TrustManagers validate certificate chains
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init(null as KeyStore?)

            // Get an instance of SSLContext with TLS protocol
            val sslContext = SSLContext.getInstance("TLS")
            // Initialize the SSLContext with the TrustManagers
            sslContext.init(null, trustManagerFactory.trustManagers, SecureRandom())

            // Set the SSL socket factory
            sslSocketFactory = sslContext.socketFactory
        } catch (e: NoSuchAlgorithmException) {
            // On any of these failures the socket factory is left unchanged and the connection
            // continues with its existing one.
            logError("SSL Algorithm not found: ${e.message}", e)
        } catch (e: KeyManagementException) {
            logError("Key management error while configuring SSL: ${e.message}", e)
        } catch (e: Exception) {
            logError("Failed to configure SSL connection: ${e.message}", e)
        }
    }

    /**
     * Runs the decryption lambda and returns its result. Any exception yields default, which is an
     * empty string unless given. The specific security exceptions are caught before
     * GeneralSecurityException, their common parent, so each gets its own log text.
     */
    open fun safeDecrypt(
        decryptAction: () -> String, default: String = ""
    ): String = try {
        decryptAction()
    } catch (e: IllegalArgumentException) {
        logError("Invalid argument provided for decryption: ${e.message}", e)
        default
    } catch (e: UnsupportedEncodingException) {
        logError("Unsupported encoding used in decryption: ${e.message}", e)
        default
    } catch (e: IllegalBlockSizeException) {
        logError("Illegal block size during decryption: ${e.message}", e)
        default
    } catch (e: BadPaddingException) {
        logError("Bad padding in decryption: ${e.message}", e)
        default
    } catch (e: InvalidKeyException) {
        logError("Invalid key for decryption: ${e.message}", e)
        default
    } catch (e: InvalidAlgorithmParameterException) {
        logError("Invalid algorithm parameter for decryption: ${e.message}", e)
        default
    } catch (e: GeneralSecurityException) {
        logError("General security exception during decryption: ${e.message}", e)
        default
    } catch (e: Exception) {
        logError("Unexpected error during decryption: ${e.message}", e)
        default
    }


    // Function to check the URL's accessibility asynchronously
    suspend fun checkUrlH(urlString: String): String? = safeSuspendIO {
        // Create a URL object from the provided string
        val url = URL(urlString)

        // Determine protocol to configure the connection accordingly
        val connection: HttpURLConnection? = when (url.protocol) {
            "https" -> {
                (url.openConnection() as? HttpsURLConnection)?.apply {
                    // Runs before configureConnection connects, so the certificate settings apply
                    // to this connection.
                    configureSSLConnection() // Configure SSL if using HTTPS
                }
            }

            "http" -> {
                // For an unsupported scheme such as ftp, or a failed cast, the connection is null
                // and the fallback branch below runs. A malformed string fails earlier in URL()
                // with an IOException that safeSuspendIO turns into null.
                url.openConnection() as? HttpURLConnection
            }

            else -> null
        }

        // If connection is established, check response code
        connection?.run {
            // Sends the HEAD request. Reading responseCode afterwards blocks until the status line
            // arrives or the read timeout expires.
            configureConnection() // Configure the connection
            // The URL check succeeds if the response code indicates success (200-299)
            val success = responseCode in 200..299

            // The result is already held in success, so disconnecting before returning loses
            // nothing.
            disconnect() // Always disconnect to free up resources
            logUrlCheck(urlString, success) // Log whether the URL check was successful
            if (success) urlString else null
        } ?: run {
            // Reached only when no connection object was created. No request is sent.
            e(
                "Connection is null for URL: $urlString", ""
            ) // Log error if no successful connection could be established
            null
        }
    }

    /**
     * Returns true if the host answered, false if ping exited non-zero, and null if the command
     * could not run or failed.
     */
    suspend fun ping(address: String): Boolean? = safeSuspendIO {
        // Comando ping per sistemi Linux (-c seguito dal numero di ping)
        var process: Process? = null
        var reader: BufferedReader? = null

        try {
            // The array form passes address as one argument to ping, with no shell parsing.
            process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", address))
            reader = BufferedReader(InputStreamReader(process.inputStream))

            // Legge l'output del comando ping
            var line: String? = null
            // also stores each line before the null test, so the loop ends when the process output
            // reaches end of stream.
            while (reader.readLine().also { line = it } != null) {
                // Cerca il tempo di risposta nella riga
                if (line?.contains("time=") == true) {
                    // Estrarre il tempo in millisecondi dalla riga
                    val ms = line?.substringAfter("time=")?.substringBefore(" ms")?.toDoubleOrNull()
                        ?.toLong() ?: -1
                    // For a line ending "time=12.3 ms", the text between "time=" and " ms" is
                    // "12.3". It parses to 12.3 and truncates to 12. Unparseable text logs -1.
                    d("MainRepository", "ping: $ms ms")
                }
            }

            // Verifica il codice di uscita di ping
            process.waitFor()
            // exitValue is read only after waitFor, because it throws while the process is still
            // running. Exit code 0 means at least one reply arrived.
            process.exitValue() == 0
        } catch (e: Exception) {
            com.dev.core.utils.e("MainRepository", "Error during ping: ${e.message}")
            // null here separates a failure to run from an unreachable host, which gives false.
            null
        } finally {
            // Runs on both success and error paths, so the process and its stream are always
            // released.
            process?.destroy()
            reader?.close()
        }
    }

    // Suspend IO safe function with more specific exception handling
    suspend fun <T> safeSuspendIO(task: suspend () -> T): T? = withContext(Dispatchers.IO) {
        // The whole task runs on Dispatchers.IO, so blocking calls such as HttpURLConnection and
        // process reads stay off the caller's thread.
        try {
            task()
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working. Without it the generic Exception
            // branch would swallow it.
            throw e
        } catch (e: IllegalArgumentException) {
            logError("Invalid argument provided: ${e.message}", e)
            null
        } catch (e: SecurityException) {
            logError("Security exception occurred: ${e.message}", e)
            null
        } catch (e: JsonParseException) {
            logError("Error parsing JSON: ${e.message}", e)
            null
        } catch (e: NullPointerException) {
            logError("Unexpected null value: ${e.message}", e)
            null
        } catch (e: IllegalStateException) {
            logError("Illegal state detected: ${e.message}", e)
            null
        } catch (e: IOException) {
            logError("I/O error occurred: ${e.message}", e)
            null
        } catch (e: TimeoutException) {
            logError("Timeout while fetching data: ${e.message}", e)
            null
        } catch (e: Exception) {
            logError("General error fetching data: ${e.message}", e)
            null
        }
    }

    // Suspend safe function with a timeout and more specific exception handling
    suspend fun <T> safeSuspendIOTimeOut(
        task: suspend () -> T, timeoutMillis: Long = 5000
    ): T? = withTimeoutOrNull(timeoutMillis) {
        // Unlike safeSuspendIO, this does not switch dispatcher. It runs on the caller's context
        // and relies on the task itself suspending.
        try {
            task()
        } catch (e: CancellationException) {
            // withTimeoutOrNull signals expiry with a CancellationException subclass. Rethrowing
            // it lets withTimeoutOrNull return null instead of this block logging a general error.
            throw e
        } catch (e: IllegalArgumentException) {
            logError("Invalid argument provided: ${e.message}", e)
            null
        } catch (e: SecurityException) {
            logError("Security exception occurred: ${e.message}", e)
            null
        } catch (e: JsonParseException) {
            logError("Error parsing JSON: ${e.message}", e)
            null
        } catch (e: NullPointerException) {
            logError("Unexpected null value: ${e.message}", e)
            null
        } catch (e: IllegalStateException) {
            logError("Illegal state detected: ${e.message}", e)
            null
        } catch (e: IOException) {
            logError("I/O error occurred: ${e.message}", e)
            null
        } catch (e: TimeoutException) {
            logError("Timeout while fetching data: ${e.message}", e)
            null
        } catch (e: Exception) {
            // Catch order matters: the specific branches come first, and anything unmatched, apart
            // from cancellation, ends here as a logged null.
            logError("General error fetching data: ${e.message}", e)
            null
        }
    }

}
