/*
 * Tests the denial path of CameraActivity. The activity asks only for CAMERA and the test answers
 * with a denial. The test then cancels the follow-up PermissionX dialog and expects two things: a
 * toast that names the denied permission, and a camera provider that was never set.
 */
package com.u888.attachmentpicker.camera

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.os.Looper
import com.u888.attachmentpicker.ui.view.camera.CameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.permissionx.guolindev.dialog.RationaleDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraPermissionTest {

    @Test fun deniedCameraPermissionBindsNothingAndSaysSo() {
        // PermissionX's dialog names the permission group, which Robolectric's package manager lacks.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .addPermissionGroupInfo(PermissionGroupInfo().apply { name = "android.permission-group.CAMERA"; labelRes = android.R.string.ok })
        val activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        // Idling lets the permission request made during setup be issued before the test reads it.
        shadowOf(Looper.getMainLooper()).idle()
        // The recorded request's code is sent back unchanged, so the activity treats the denial as
        // the answer to its own request.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        // Permanently denied: PermissionX shows the forward-to-settings dialog; the user cancels it.
        val dialog = ShadowDialog.getLatestDialog() as RationaleDialog
        dialog.negativeButton!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The toast lists the denied permissions in brackets; here CAMERA is the only one.
        assertEquals("Permission denied[${Manifest.permission.CAMERA}]", ShadowToast.getTextOfLatestToast())
        // A null provider shows that the denial stopped CameraX from being bound.
        assertNull(activity.cameraProvider)
    }
}
