/*
 * Checks in CameraActivity that turning the flash on survives a switch between front and back
 * camera. After grantAndAddCameras, the activity is built and idleUntil waits until it has created
 * its imageCapture. The flash option is then clicked once, and the switch button causes the use
 * cases to be rebuilt. The test waits for a new ImageCapture instance before reading that
 * instance's flash mode.
 */
package com.u888.attachmentpicker.camera

import android.app.Application
import androidx.camera.core.ImageCapture
import com.u888.attachmentpicker.ui.view.camera.CameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraFlipFlashTest {

    @Test fun flashStaysOnWhenTheCameraIsSwitched() {
        grantAndAddCameras()
        val activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        idleUntil { activity.imageCapture != null }

        // A single click is expected to go to "Flash On" and to set FLASH_MODE_ON on the current
        // ImageCapture.
        activity.binding.flashOption.performClick()
        assertEquals("Flash On", activity.binding.flashOption.text.toString())
        assertEquals(ImageCapture.FLASH_MODE_ON, activity.imageCapture!!.flashMode)

        // The old instance is kept so that identity, rather than equality, shows when the rebuild
        // has happened.
        val before = activity.imageCapture
        activity.binding.switchCameraButton.performClick()
        // The use cases are rebuilt for the other lens, with the flash flag the user chose (binding
        // all three use cases finds no stream combination on the shadow cameras, so the lens itself
        // cannot be read back here).
        idleUntil { activity.imageCapture !== before }
        // useBackCamera being false shows that the switch happened in the activity's own state.
        assertFalse(activity.useBackCamera)
        assertEquals(ImageCapture.FLASH_MODE_ON, activity.imageCapture!!.flashMode)
    }
}
