// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no
// registry here serves. The app only initialises it and makes no request through it.
package com.androidnetworking

import android.content.Context

object AndroidNetworking {
    private var context: Context? = null

    @JvmStatic
    fun initialize(context: Context) {
        // Only keeps the application context; the library also sets up its network client here.
        this.context = context.applicationContext
    }
}
