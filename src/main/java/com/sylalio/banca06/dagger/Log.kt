/*
 * Wraps android.util.Log with the same four levels, each with and without a Throwable. Every call
 * returns at once when enableLog is false, so that one flag controls all logging that goes through
 * this object.
 */
package com.sylalio.banca06.dagger

object Log {
    // Biến cờ để bật/tắt tất cả log
    val enableLog = true

    /**
     * Because enableLog is a val set to true, this guard never skips here; turning logging off
     * means changing that initial value.
     */
    fun d(tag: String, msg: String) {
        if (!enableLog) return
        android.util.Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        if (!enableLog) return
        android.util.Log.e(tag, msg)
    }

    fun i(tag: String, msg: String) {
        if (!enableLog) return
        android.util.Log.i(tag, msg)
    }

    fun w(tag: String, msg: String) {
        if (!enableLog) return
        android.util.Log.w(tag, msg)
    }

    /**
     * These overloads pass the Throwable through, so its stack trace is logged along with the
     * message.
     */
    fun d(tag: String, msg: String, e: Throwable) {
        if (!enableLog) return
        android.util.Log.d(tag, msg, e)
    }

    fun e(tag: String, msg: String, e: Throwable) {
        if (!enableLog) return
        android.util.Log.e(tag, msg, e)
    }

    fun i(tag: String, msg: String, e: Throwable) {
        if (!enableLog) return
        android.util.Log.i(tag, msg, e)
    }

    fun w(tag: String, msg: String, e: Throwable) {
        if (!enableLog) return
        android.util.Log.w(tag, msg, e)
    }
}
