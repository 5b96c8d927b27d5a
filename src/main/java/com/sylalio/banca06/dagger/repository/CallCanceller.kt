/*
 * Cancels the held OkHttp call on every invocation; the cause is ignored.
 */
package com.sylalio.banca06.dagger.repository

import okhttp3.Call

internal class CallCanceller(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
