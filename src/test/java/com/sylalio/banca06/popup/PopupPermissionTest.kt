/*
 * Checks that a page's WebView permission request is answered through PermissionRequestCallback
 * once Dexter's permission flow ends, and that MainPermission's continuation runs even after a
 * refusal. PermissionManager or MainPermission starts the request; answerInDexter then plays the
 * system dialog by building Dexter's activity by hand and calling its onRequestPermissionsResult.
 * The @Config line makes Robolectric use the plain platform Application, so none of the app's own
 * startup runs in these tests.
 */
package com.sylalio.banca06.popup

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.PermissionRequest
import com.dev.core.common.MainPermission
import com.dev.core.common.webview.PermissionManager
import com.karumi.dexter.DexterActivity
import com.sylalio.banca06.presentation.PermissionRequestCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PopupPermissionTest {
    /**
     * Used both as the context for the requests and, through its shadow, to grant permissions.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** A page's request for the camera, answered through PermissionRequestCallback. */
    private class PageRequest : PermissionRequest() {
        // Starts as "none" so a test can tell a missing answer apart from a denial.
        var answer = "none"
        override fun getOrigin(): Uri = Uri.parse("https://site.test/")
        override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
        // Joins the granted resources into the answer, so the assertion also checks that exactly
        // the requested video capture resource was granted.
        override fun grant(resources: Array<out String>?) { answer = "granted " + resources!!.joinToString() }
        override fun deny() { answer = "denied" }
    }

    /** Dexter asks through its own activity; the user's answer comes back to it. */
    private fun answerInDexter(result: Int) {
        // Lets the pending request start Dexter's activity before the test builds one.
        ShadowLooper.idleMainLooper()
        // Robolectric does not launch started activities itself, so the test creates and resumes
        // DexterActivity, which makes it ask for the permissions.
        val dexter = Robolectric.buildActivity(DexterActivity::class.java).create().resume().get()
        ShadowLooper.idleMainLooper()
        val asked = shadowOf(dexter).lastRequestedPermission
        // Granting in the shadow application first makes later permission checks agree with the
        // granted result; on denial nothing is granted.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // Reports the same result for every permission that was asked, e.g. two names give an
        // array of two results.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { result })
        // Delivers the callbacks Dexter posts to the main looper.
        ShadowLooper.idleMainLooper()
    }

    @Test fun pageCameraRequestIsGrantedWhenTheUserAllows() {
        val request = PageRequest()
        PermissionManager(app).requestPermissions(listOf(Manifest.permission.CAMERA), PermissionRequestCallback(request))
        answerInDexter(PackageManager.PERMISSION_GRANTED)
        assertEquals("granted " + PermissionRequest.RESOURCE_VIDEO_CAPTURE, request.answer)
    }

    @Test fun pageCameraRequestIsDeniedWhenTheUserRefuses() {
        val request = PageRequest()
        PermissionManager(app).requestPermissions(listOf(Manifest.permission.CAMERA), PermissionRequestCallback(request))
        answerInDexter(PackageManager.PERMISSION_DENIED)
        assertEquals("denied", request.answer)
    }

    @Test fun mainPermissionContinuesAfterDenial() {
        var continued = false
        // The continuation must run even though every permission in PERMISSION_CHAT is refused.
        MainPermission.checkAndRequestPermissions(app, MainPermission.PERMISSION_CHAT.toList()) { continued = true }
        answerInDexter(PackageManager.PERMISSION_DENIED)
        assertTrue(continued)
    }
}
