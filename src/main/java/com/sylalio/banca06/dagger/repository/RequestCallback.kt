/*
 * Turns an asynchronous OkHttp call into a result for a suspended coroutine waiting on an
 * ApiResponse of nullable Boolean. OkHttp calls either onFailure or onResponse, and each path
 * resumes the continuation with an Error or a Success. The four private handlers passed to resume
 * have empty bodies, so a value that arrives after cancellation is dropped without extra cleanup.
 */
package com.sylalio.banca06.dagger.repository

import com.sylalio.banca06.dagger.base.ApiResponse
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RequestCallback(
	private val continuation: CancellableContinuation<ApiResponse<Boolean?>>,
	private val json: Json
) : Callback {

	private fun onFailureCancellation(
		cause: Throwable,
		value: Any?,
		context: CoroutineContext
	) {
	}

	private fun onSuccessCancellation(
		cause: Throwable,
		value: Any?,
		context: CoroutineContext
	) {
	}

	private fun onNullBodyCancellation(
		cause: Throwable,
		value: Any?,
		context: CoroutineContext
	) {
	}

	private fun onHttpErrorCancellation(
		cause: Throwable,
		value: Any?,
		context: CoroutineContext
	) {
	}

	override fun onFailure(
		call: Call,
		e: IOException
	) {
		// Resumes only while the coroutine is still waiting, so a cancelled caller gets nothing.
		if (continuation.isActive) {
			continuation.resume(ApiResponse.Error(e), ::onFailureCancellation)
		}
	}

	override fun onResponse(call: Call, response: Response) {
		// use closes the response on every return path, and the body is read before the status is
		// checked.
		response.use { resp ->
			val responseBody = resp.body?.string()

			if (!resp.isSuccessful) {
				val result = ApiResponse.Error<Boolean?>(Exception("HTTP ${resp.code}: ${resp.message}"))
				continuation.resume(result, ::onHttpErrorCancellation)
				return
			}

			if (responseBody.isNullOrBlank() || responseBody == "null") {
				val successNull = ApiResponse.Success<Boolean?>(null)
				continuation.resume(successNull, ::onNullBodyCancellation)
				return
			}

			try {
				val nullableSerializer = Boolean.serializer().nullable

				// A body of true or false decodes to that value; a body that is not a JSON boolean
				// throws and becomes an Error.
				val responseData = json.decodeFromString(nullableSerializer, responseBody)

				continuation.resume(ApiResponse.Success(responseData), ::onSuccessCancellation)
			} catch (e: Exception) {
				val result = ApiResponse.Error<Boolean?>(e)
				continuation.resume(result) { _, _, _ -> }
			}
		}
	}
}
