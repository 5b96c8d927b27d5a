/*
 * A Robolectric test drives the camera dialog fragment from opening to result. CameraHostActivity
 * hosts the fragment and keeps whatever URI comes back through CameraFragment.ResultHandler. After
 * grantAndAddCameras registers fake cameras, the test does these steps in order: waits for CameraX
 * to bind, turns the flash on, switches to the front camera, feeds a saved-image result into
 * TakePhotoCallback, and presses the check button.
 */
package com.u888.attachmentpicker.camera

import android.app.Application
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageCapture
import com.u888.attachmentpicker.AttachmentPicker
import com.u888.attachmentpicker.ui.view.camera.CameraFragment
import com.u888.attachmentpicker.ui.view.camera.TakePhotoCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Implements CameraFragment.ResultHandler so the test can read the delivered URI from received,
 * which stays null until onCameraResult runs.
 */
class CameraHostActivity : AppCompatActivity(), CameraFragment.ResultHandler {
    var received: Uri? = null
    override fun onCameraResult(uri: Uri) { received = uri }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraFragmentTest {

    @Test fun cameraDialogFlipsWithFlashAndHandsThePhotoToItsHost() {
        grantAndAddCameras()
        val host = Robolectric.buildActivity(CameraHostActivity::class.java).setup().get()
        AttachmentPicker.showCamera(host.supportFragmentManager, "camera")
        // The fragment is looked up only after idling, because it may not be attached as soon as
        // showCamera returns.
        idleUntil { host.supportFragmentManager.findFragmentByTag("camera") != null }
        val fragment = host.supportFragmentManager.findFragmentByTag("camera") as CameraFragment
        idleUntil { fragment.imageCapture != null }

        fragment.binding.flashOption.performClick()
        assertEquals("Flash On", fragment.binding.flashOption.text.toString())
        val before = fragment.imageCapture
        fragment.binding.switchCameraButton.performClick()
        // Switching cameras builds a new ImageCapture, so a reference comparison (!==) with the
        // old one shows the rebind has happened.
        idleUntil { fragment.imageCapture !== before }
        assertFalse(fragment.isBackCamera)
        // The flash mode chosen before the switch must carry over to the new capture use case.
        assertEquals(ImageCapture.FLASH_MODE_ON, fragment.imageCapture!!.flashMode)

        val uri = Uri.parse("content://media/external/images/media/11")
        // The save callback is called directly with a MediaStore-style URI, so no real capture
        // takes place.
        TakePhotoCallback(fragment).onImageSaved(ImageCapture.OutputFileResults(uri))
        fragment.binding.imageCheck.performClick()
        idleUntil { host.supportFragmentManager.fragments.none { it is CameraFragment } }
        assertEquals(uri, host.received)
        // The fragment clears savedUri once it has handed the URI to its host.
        assertNull(fragment.savedUri)
    }
}
