package com.sylalio.banca06.presentation.helper

import android.content.Context
import android.os.Bundle

import com.dev.core.utils.d as logDebug
import com.dev.core.utils.e as logError
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsHelper {
    /**
     * Stays null until listen is called. Until then the track methods log an error and send
     * nothing.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    /** Initialization Configuration **/
    fun listen(context: Context) {
        // Calling this again just reassigns the instance returned by getInstance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /** Logs exceptions and sends them to Firebase Analytics for tracking **/
    fun logExceptionToFirebase(
        exception: Exception,
        className: String,
        functionName: String
    ) {

        // The bundle is built even when firebaseAnalytics is null. The event is then dropped
        // without any log, unlike the track methods.
        val bundle = Bundle().apply {
            putString(
                FirebaseAnalytics.Param.ITEM_NAME,
                "Exception"
            )
            // exception.message may be null, and a null value is stored as is.
            putString("error_message", exception.message)
            putString(
                "stack_trace",
                exception.stackTraceToString()
            )
            putString("class_name", className)
            putString("function_name", functionName)
        }

        // Log the exception as an event to Firebase Analytics
        firebaseAnalytics?.logEvent(
            "exception_error",
            bundle
        )


    }

    /**
     * Tracks a screen view event in Firebase Analytics.
     *
     * This method logs screen tracking events to Firebase to analyze user navigation
     * within the app. It passes the given screen name and class, and also stores the
     * class under "ALL_LINK_ERROR_ANDROID".
     *
     * @param screenName The name of the screen being tracked. Default is "ParentActivity".
     * @param screenClass The class name of the screen being tracked. Default is "ParentActivity".
     */
    fun trackScreen(
        screenName: String = "ParentActivity",
        screenClass: String = "ParentActivity",
    ) {
        firebaseAnalytics?.let {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
            // The screen class is stored twice: as SCREEN_CLASS and under this custom key.
            bundle.putString("ALL_LINK_ERROR_ANDROID", screenClass)
            it.logEvent("screen_view", bundle)
            logDebug("FirebaseAnalytics", "ALL LINK ERROR: $screenName, class: $screenClass")
        } ?: run {
            logError("FirebaseAnalytics", "Failed to track screen: FirebaseAnalytics not initialized.")
        }
    }

    /**
     * Logs an event to Firebase Analytics for tracking screen usage.
     *
     * This function logs screen tracking events to Firebase to analyze user interactions
     * within the app. It allows tracking by passing the screen name, class, and event type.
     *
     * @param screenName The name of the screen to be tracked. Default is "ParentActivity".
     * @param screenClass The class name of the screen to be tracked. Default is "ParentActivity".
     * @param event The event type or description for the screen tracking. Default is "ParentActivity".
     */
    fun trackScreenLog(
        screenName: String = "ParentActivity",
        screenClass: String = "ParentActivity",
        event: String = "ParentActivity"
    ) {
        firebaseAnalytics?.let {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
            // event is used as a parameter key, not as the event name, which stays "screen_view".
            // For example, event = "login" with screenClass = "Home" adds login = "Home".
            bundle.putString(event, screenClass)
            it.logEvent("screen_view", bundle)
            logDebug("FirebaseAnalytics", "ALL LINK ERROR: $screenName, class: $screenClass")
        } ?: run {
            logError(
                "FirebaseAnalytics",
                "Failed to track screen: FirebaseAnalytics not initialized."
            )
        }
    }

    /**
     *
     * This method logs the "ACCESS_APP" event to Firebase with the provided screen name and class.
     *
     * @param screenName The name of the screen being tracked. Default value is "ParentActivity".
     * @param screenClass The class name of the screen being tracked. Default value is "ParentActivity".
     */
    fun trackScreenMain(
        screenName: String = "ParentActivity",
        screenClass: String = "ParentActivity",
    ) {
        firebaseAnalytics?.let {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
            // Uses the "ACCESS_APP" event name instead of "screen_view" and adds no custom key.
            it.logEvent("ACCESS_APP", bundle)
            logDebug("FirebaseAnalytics", "Screen tracked: $screenName, class: $screenClass")
        } ?: run {
            logError(
                "FirebaseAnalytics",
                "Failed to track screen: FirebaseAnalytics not initialized."
            )
        }
    }
}
